package com.download.library;

public final class R {
    private R() {
    }

    public static final class string {
        public final static int download_coming_soon_download = 2131886308;
        public final static int download_current_downloaded_length = 2131886309;
        public final static int download_current_downloading_progress = 2131886310;
        public final static int download_click_open = 2131886307;
        public final static int download_download_fail = 2131886311;
        public final static int download_file_download = 2131886312;
        public final static int download_paused = 2131886313;
        public final static int download_tips = 2131886314;
        public final static int download_trickter = 2131886315;

        private string() {
        }
    }

    public static final class xml {
        public final static int download_files_public = 2132082688;

        private xml() {
        }
    }
}
