/*
 * Pairs a TopOn string with a scene id, and Print logs both; the scene id follows a bare colon
 * label.
 */
package com.zennenia.jc.csj;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TopOnMessage {
    public String topOnStr;
	public String topOnSceneId;

    public void Print() {
        final Logger logger = LoggerFactory.getLogger("Metad");
        logger.info("topOnStr:" + topOnStr + "  :" + topOnSceneId);
    }
}
