/*
 * builder() returns a Builder whose setters return the Builder itself for chaining. Only onlyImage
 * is kept, and start puts it into an explicit intent for ImageSelectorActivity and launches that
 * screen for a result.
 */
package com.soldeza.inputset.picselect.util;

import android.app.Activity;
import android.content.Intent;

import com.soldeza.inputset.picselect.ImageSelectorActivity;

/**
 * Opens the image picker for a result. The chosen path comes back in the result extra
 * SELECT_RESULT as an ArrayList of String.
 */
public class ImageSelector {
    /**
     * Result extra holding the chosen paths.
     */
    public static final String SELECT_RESULT = "select_result";
    /**
     * Intent extra telling the picker to list pictures only, without videos.
     */
    public static final String ONLY_IMAGE = "only_image";

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Picker options. The picker returns the one image tapped, so it has no camera entry, no
     * tagging and no preview; those options are accepted for the chain and change nothing.
     */
    public static class Builder {
        /**
         * Default true matches the default the picker uses when the extra is absent.
         */
        private boolean onlyImage = true;

        public Builder useCamera(boolean useCamera) {
            return this;
        }

        public Builder setSingle(boolean single) {
            return this;
        }

        public Builder onlyImage(boolean onlyImage) {
            this.onlyImage = onlyImage;
            return this;
        }

        public Builder isTagging(boolean tagging) {
            return this;
        }

        public Builder setMaxSelectCount(int maxSelectCount) {
            return this;
        }

        public Builder setViewImage(boolean viewImage) {
            return this;
        }

        /**
         * Starts the picker; the activity gets the result in onActivityResult with requestCode.
         */
        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, ImageSelectorActivity.class);
            // Sent under the same key the picker reads.
            intent.putExtra(ONLY_IMAGE, onlyImage);
            // The caller must match requestCode in onActivityResult to tell this result apart from
            // other requests it started.
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
