package com.oblator.lenovodvr.re.hr03.photopicker;

import java.io.Serializable;

/**
 * What PickPhotoActivity is asked for; it travels in the picker's intent.
 */
public class ImgSelConfig implements Serializable {

    /** Both callers ask for one picture (false): a tap returns it. */
    public boolean multiSelect;

    /**
     * The Builder starts from multiSelect false.
     */
    public static class Builder {
        private final ImgSelConfig config = new ImgSelConfig();

        public Builder multiSelect(boolean multiSelect) {
            config.multiSelect = multiSelect;
            return this;
        }

        /**
         * Returns the same instance every time, so later Builder calls change configs already
         * built.
         */
        public ImgSelConfig build() {
            return config;
        }
    }
}
