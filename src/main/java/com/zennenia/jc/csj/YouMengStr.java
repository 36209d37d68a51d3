/*
 * Pairs a string id with a message string, and Print logs both to Metad, ending with a newline.
 */
package com.zennenia.jc.csj;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YouMengStr {
    public String strId;
    public String message_Str;

    public void Print() {
        final Logger logger = LoggerFactory.getLogger("Metad");
        logger.info("strId:" + strId + " message_Str:" + message_Str + "\n");
    }
}
