package com.huawei.android.hms.base;

public final class  R
{

    private R()
    {

    }


    public static final class style
    {

        private style()
        {

        }

        public static final int upsdkDlDialog = 2131886471;
    }


    public static final class string
    {

        private string()
        {

        }

        public static final int app_name = 2131820577;
        public static final int hms_abort = 2131820809;
        public static final int hms_abort_message = 2131820810;
        public static final int hms_base_google = 2131820811;
        public static final int hms_base_vmall = 2131820812;
        public static final int hms_bindfaildlg_message = 2131820813;
        public static final int hms_bindfaildlg_title = 2131820814;
        public static final int hms_cancel = 2131820815;
        public static final int hms_check_failure = 2131820816;
        public static final int hms_check_no_update = 2131820817;
        public static final int hms_checking = 2131820818;
        public static final int hms_confirm = 2131820819;
        public static final int hms_download_failure = 2131820820;
        public static final int hms_download_no_space = 2131820821;
        public static final int hms_download_retry = 2131820822;
        public static final int hms_downloading = 2131820823;
        public static final int hms_downloading_loading = 2131820824;
        public static final int hms_downloading_new = 2131820825;
        public static final int hms_gamebox_name = 2131820826;
        public static final int hms_install = 2131820827;
        public static final int hms_install_message = 2131820828;
        public static final int hms_retry = 2131820832;
        public static final int hms_update = 2131820833;
        public static final int hms_update_continue = 2131820834;
        public static final int hms_update_message = 2131820835;
        public static final int hms_update_message_new = 2131820836;
        public static final int hms_update_nettype = 2131820837;
        public static final int hms_update_title = 2131820838;
        public static final int upsdk_app_dl_installing = 2131821181;
        public static final int upsdk_app_download_info_new = 2131821182;
        public static final int upsdk_app_size = 2131821183;
        public static final int upsdk_app_version = 2131821184;
        public static final int upsdk_cancel = 2131821185;
        public static final int upsdk_checking_update_prompt = 2131821186;
        public static final int upsdk_choice_update = 2131821187;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131821188;
        public static final int upsdk_detail = 2131821189;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131821190;
        public static final int upsdk_install = 2131821191;
        public static final int upsdk_no_available_network_prompt_toast = 2131821192;
        public static final int upsdk_ota_app_name = 2131821193;
        public static final int upsdk_ota_cancel = 2131821194;
        public static final int upsdk_ota_force_cancel_new = 2131821195;
        public static final int upsdk_ota_notify_updatebtn = 2131821196;
        public static final int upsdk_ota_title = 2131821197;
        public static final int upsdk_storage_utils = 2131821198;
        public static final int upsdk_store_url = 2131821199;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131821200;
        public static final int upsdk_third_app_dl_install_failed = 2131821201;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131821202;
        public static final int upsdk_update_check_no_new_version = 2131821203;
        public static final int upsdk_updating = 2131821204;
    }


    public static final class layout
    {

        private layout()
        {

        }

        public static final int activity_endisable_service = 2131558430;
        public static final int hms_download_progress = 2131558457;
        public static final int upsdk_app_dl_progress_dialog = 2131558531;
        public static final int upsdk_ota_update_view = 2131558532;
    }


    public static final class id
    {

        private id()
        {

        }

        public static final int action = 2131361839;
        public static final int allsize_textview = 2131361865;
        public static final int appsize_textview = 2131361868;
        public static final int cancel_bg = 2131361903;
        public static final int cancel_imageview = 2131361904;
        public static final int content_layout = 2131361926;
        public static final int content_textview = 2131361927;
        public static final int divider = 2131361940;
        public static final int download_info_progress = 2131361941;
        public static final int enable_service_text = 2131361945;
        public static final int hms_message_text = 2131361991;
        public static final int hms_progress_bar = 2131361992;
        public static final int hms_progress_text = 2131361993;
        public static final int name_layout = 2131362108;
        public static final int name_textview = 2131362109;
        public static final int scroll_layout = 2131362167;
        public static final int size_layout = 2131362183;
        public static final int third_app_dl_progress_text = 2131362243;
        public static final int third_app_dl_progressbar = 2131362244;
        public static final int third_app_warn_text = 2131362245;
        public static final int version_layout = 2131362265;
        public static final int version_textview = 2131362266;
    }


    public static final class drawable
    {

        private drawable()
        {

        }

        public static final int upsdk_btn_emphasis_normal_layer = 2131231137;
        public static final int upsdk_cancel_bg = 2131231138;
        public static final int upsdk_cancel_normal = 2131231139;
        public static final int upsdk_cancel_pressed_bg = 2131231140;
        public static final int upsdk_third_download_bg = 2131231141;
        public static final int upsdk_update_all_button = 2131231142;
    }


    public static final class dimen
    {

        private dimen()
        {

        }

        public static final int upsdk_margin_l = 2131165488;
        public static final int upsdk_margin_m = 2131165489;
        public static final int upsdk_margin_xs = 2131165490;
        public static final int upsdk_master_body_2 = 2131165491;
        public static final int upsdk_master_subtitle = 2131165492;
    }


    public static final class color
    {

        private color()
        {

        }

        public static final int emui_color_gray_1 = 2131099753;
        public static final int emui_color_gray_10 = 2131099754;
        public static final int emui_color_gray_7 = 2131099755;
        public static final int upsdk_blue_text_007dff = 2131100012;
        public static final int upsdk_category_button_select_pressed = 2131100013;
        public static final int upsdk_color_gray_1 = 2131100014;
        public static final int upsdk_color_gray_10 = 2131100015;
        public static final int upsdk_color_gray_7 = 2131100016;
        public static final int upsdk_white = 2131100017;
    }
}
