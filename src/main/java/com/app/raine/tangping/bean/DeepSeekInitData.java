package com.app.raine.tangping.bean;

import java.util.List;

/** The reply of "get_deepseek_init": the page to load and the scripts run when it finishes. */
public class DeepSeekInitData {
    private String url;
    /**
     * May be null; DeepSeekCssCodeClient then only logs and runs nothing.
     */
    private List<CssCode> cssCodes;

    public String getUrl() { return url; }
    public List<CssCode> getCssCodes() { return cssCodes; }

    public static class CssCode {
        private String code;

        public String getCode() { return code; }
    }
}
