/*
 * Carries one purchase's goods and order details in public fields, and Print logs them all on one
 * line to Metad.
 */
package com.zennenia.jc.csj;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayMessage {
    public String goodsId;
	public String goodsName;
	/**
	 * Because price is a double, Print shows it in double form, so 6 prints as 6.0.
	 */
	public double price;
	public String cpOrderID;
    public String orderID;

	public void Print() {
        final Logger logger = LoggerFactory.getLogger("Metad");
        logger.info("goodsId:" + goodsId + " goodsName:" + goodsName + " price:" + price + " cpOrderID:" + cpOrderID + " orderID:" + orderID);
    }
}
