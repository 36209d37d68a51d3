/*
 * Holds Unity bridge settings as public fields, plus a debug flag and a test id, and Print writes
 * all seven fields as one line to the logger named Metad.
 */
package com.zennenia.jc.csj;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AndroidMessage {
    //--------------------------unity start------------------------------------

    public String unityObject;
    public String unityMethodName;
    public String unityPayMethodName; // 和unity交互目标方法
    public String unityRealName;

    public String TAG;
    public boolean isDebug;
    public String payTestId; 

    /**
     * Fields are joined as they are, so a null field shows as the text null and isDebug shows as
     * true or false.
     */
    public void Print() {
        final Logger logger = LoggerFactory.getLogger("Metad");
        logger.info("unityObject:" + unityObject + "  unityMethodName:" + unityMethodName + "  unityPayMethodName:" + unityPayMethodName + " unityRealName:" + unityRealName + "  TAG:" + TAG + " isDebug:" + isDebug + " payTestId:" + payTestId);
    }

}
