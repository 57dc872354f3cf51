package com.example.library_common_oversea_res;

public final class R {

    public static final class anim {
        public static final int kkk_common_fade_in_center = 2130968576;
        public static final int kkk_common_fade_out_center = 2130968577;
    }

    public static final class drawable {
        public static final int kkk_common_arrow_go = 2130837599;
        public static final int kkk_common_arrow_return = 2130837600;
        public static final int kkk_common_close = 2130837601;
        public static final int kkk_common_dialog_custom_bg = 2130837602;
        public static final int kkk_common_loading = 2130837603;
        public static final int kkk_common_progressbar_circle = 2130837605;
        public static final int kkk_common_text_selector = 2130837606;
    }

    public static final class id {
        public static final int kkk_dialog_action = 2131361926;
        public static final int kkk_dialog_action_cancle = 2131361928;
        public static final int kkk_dialog_action_line = 2131361927;
        public static final int kkk_dialog_action_rl = 2131361925;
        public static final int kkk_dialog_content = 2131361924;
        public static final int kkk_dialog_title = 2131361922;
        public static final int kkk_dialog_title_line = 2131361923;
        public static final int kkk_exit_cancel = 2131361912;
        public static final int kkk_exit_ok = 2131361911;
        public static final int kkk_header_title = 2131361921;
        public static final int kkk_loading_prompt = 2131361914;
        public static final int kkk_notice_action = 2131361918;
        public static final int kkk_notice_close = 2131361915;
        public static final int kkk_notice_content = 2131361917;
        public static final int kkk_notice_detail = 2131361919;
        public static final int kkk_notice_title = 2131361916;
        public static final int kkk_progress_bar = 2131361913;
        public static final int kkk_return = 2131361920;
        public static final int kkk_webview = 2131361929;
    }

    public static final class layout {
        public static final int kkk_common_dialog_exit = 2130903049;
        public static final int kkk_common_loading = 2130903050;
        public static final int kkk_common_notice = 2130903051;
        public static final int kkk_common_page_header = 2130903052;
        public static final int kkk_common_tips = 2130903053;
        public static final int kkk_common_webview_page = 2130903054;
    }

    public static final class string {
        public static final int kkk_common_charge_get_info = 2131099649;
        public static final int kkk_common_charge_get_info_error = 2131099650;
        public static final int kkk_common_contact_info = 2131099651;
        public static final int kkk_common_dialog_cancel = 2131099654;
        public static final int kkk_common_dialog_ok = 2131099653;
        public static final int kkk_common_dialog_tips = 2131099652;
        public static final int kkk_common_exit_cancel = 2131099661;
        public static final int kkk_common_exit_ok = 2131099660;
        public static final int kkk_common_exit_title = 2131099659;
        public static final int kkk_common_init_failure = 2131099648;
        public static final int kkk_common_login_failure = 2131099658;
        public static final int kkk_common_login_success = 2131099657;
        public static final int kkk_common_support_way = 2131099655;
        public static final int kkk_common_verify_login_info = 2131099656;
        public static final int kkk_exit_cancel = 2131099664;
        public static final int kkk_exit_ok = 2131099663;
        public static final int kkk_exit_title = 2131099662;
    }

    public static final class style {
        public static final int KKKDialog = 2131165184;
        public static final int KKKDialogAnim = 2131165185;
        public static final int KKKProgressCircle = 2131165186;
    }
}
