// Stand-in for the ad SDK (not part of this project, and ad services are not rebuilt here): it
// always fills, and posts every callback to the main looper as the real SDK does.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getFullErrorInfo() {
        return "code:" + code + ", desc:" + desc;
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
