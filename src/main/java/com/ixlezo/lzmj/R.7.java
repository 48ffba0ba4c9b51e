package com.ixlezo.lzmj;

public final class R {

    public static final class style {
        public static int Theme_LockScreen = 0x7f13022a;
        public static int Theme_Lzmj = 0x7f13022b;
        public static int btn_big_common = 0x7f13045b;
        public static int btn_small_round_corner = 0x7f13045c;
        public static int dialogss = 0x7f13045e;
        public static int form_divider = 0x7f13045f;
        public static int form_edit_input = 0x7f130460;
        public static int form_edit_input2 = 0x7f130461;
        public static int form_edit_title = 0x7f130462;
        public static int form_icon = 0x7f130463;
        public static int form_layout = 0x7f130464;
        public static int form_layout1 = 0x7f130465;
        public static int form_root_layout = 0x7f130466;
        public static int form_title = 0x7f130467;
        public static int form_title1 = 0x7f130468;
        public static int form_txt = 0x7f130469;
        public static int icon = 0x7f13046a;
        public static int loadingDialog = 0x7f13046b;
        public static int title_back = 0x7f13046e;
        public static int title_layout = 0x7f13046f;
        public static int title_right_icon = 0x7f130470;
        public static int title_right_layout = 0x7f130471;
        public static int title_right_txt = 0x7f130472;
        public static int title_title_txt = 0x7f130473;

        private style() {}
    }

    public static final class styleable {
        public static int[] EmptyView = {0x7f040197, 0x7f040198};
        public static int EmptyView_emptyHint = 0;
        public static int EmptyView_emptyIcon = 1;
        public static int[] GalleryView = {0x7f0402b9, 0x7f04037a};
        public static int GalleryView_leftCardWidth = 0;
        public static int GalleryView_pagePadding = 1;
        public static int[] GroupRecyclerView = {0x7f040208, 0x7f040209, 0x7f04020a, 0x7f04020b, 0x7f04020c, 0x7f04020d, 0x7f04020e, 0x7f04020f, 0x7f040210};
        public static int GroupRecyclerView_group_background = 0;
        public static int GroupRecyclerView_group_center = 1;
        public static int GroupRecyclerView_group_child_offset = 2;
        public static int GroupRecyclerView_group_has_header = 3;
        public static int GroupRecyclerView_group_height = 4;
        public static int GroupRecyclerView_group_padding_left = 5;
        public static int GroupRecyclerView_group_padding_right = 6;
        public static int GroupRecyclerView_group_text_color = 7;
        public static int GroupRecyclerView_group_text_size = 8;
        public static int[] MaxHeightRecyclerView = {0x7f04030b};
        public static int MaxHeightRecyclerView_maxHeight = 0;
        public static int[] ScannerView = {0x7f040136, 0x7f04013c, 0x7f040143, 0x7f040202, 0x7f040221, 0x7f040223, 0x7f040224, 0x7f0402d9, 0x7f0403d6, 0x7f0403d7};
        public static int ScannerView_cornerColor = 0;
        public static int ScannerView_cornerLength = 1;
        public static int ScannerView_cornerWidth = 2;
        public static int ScannerView_frameColor = 3;
        public static int ScannerView_hintText = 4;
        public static int ScannerView_hintTextColor = 5;
        public static int ScannerView_hintTextSize = 6;
        public static int ScannerView_maskColor = 7;
        public static int ScannerView_scannerLineColor = 8;
        public static int ScannerView_scannerLineHeight = 9;

        private styleable() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f150000;
        public static int data_extraction_rules = 0x7f150001;
        public static int file_paths = 0x7f150002;
        public static int network_security_config = 0x7f150003;

        private xml() {}
    }
}
