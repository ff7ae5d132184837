/*
 * Red-bag banner settings. LogoRedBag carries an image, a url and a show flag, and
 * MainActivity.showRedBag checks the flag before displaying it.
 */
package com.app.raine.tangping.bean;

/** The red-bag banner of the init data. */
public class Redbag {
    private LogoRedBag logo;

    public LogoRedBag getLogo() { return logo; }

    public static class LogoRedBag {
        private boolean show;
        private String image;
        private String url;

        public boolean isShow() { return show; }
        public String getImage() { return image; }
        public String getUrl() { return url; }
    }
}
