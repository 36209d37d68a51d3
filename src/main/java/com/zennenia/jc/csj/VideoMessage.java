/*
 * Holds a video request's type, item, description and extra string plus an int result, and Print
 * logs every field to Metad.
 */
package com.zennenia.jc.csj;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoMessage {
    public String videoType;
	public int videoItem;
	public String itemDesc;
	public String um_Str;

	public int result;

    public void Print() {
        final Logger logger = LoggerFactory.getLogger("Metad");
        // The trailing newline ends each logged entry with a line break.
        logger.info("videoType:" + videoType + " videoItem:" + videoItem + " itemDesc:" + itemDesc + " um_Str:" + um_Str + " result:" + result + "\n");
    }
}
