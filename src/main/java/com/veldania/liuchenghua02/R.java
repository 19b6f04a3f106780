package com.veldania.liuchenghua02;

public final class R
{

    public static final class styleable
    {
        public static final int[] ActionsContentView =
        { 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988,
                2130771989, 2130771990, 2130771991, 2130771992, 2130771993 };
        public static final int ActionsContentView_spacing_type = 0;
        public static final int ActionsContentView_fade_type = 1;
        public static final int ActionsContentView_swiping_type = 2;
        public static final int ActionsContentView_spacing = 3;
        public static final int ActionsContentView_actions_spacing = 4;
        public static final int ActionsContentView_actions_layout = 5;
        public static final int ActionsContentView_content_layout = 6;
        public static final int ActionsContentView_shadow_drawable = 7;
        public static final int ActionsContentView_shadow_width = 8;
        public static final int ActionsContentView_fade_max_value = 9;
        public static final int ActionsContentView_fling_duration = 10;
        public static final int ActionsContentView_swiping_edge_width = 11;

        public static final int[] CharTextView =
        { 2130772034, 2130772035, 2130772036, 2130772037 };
        public static final int CharTextView_chars = 0;
        public static final int CharTextView_charsColor = 1;
        public static final int CharTextView_needEllip = 2;
        public static final int CharTextView_ellipLines = 3;

        public static final int[] CircleFlowIndicator =
        { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
                2130771973, 2130771974 };
        public static final int CircleFlowIndicator_activeColor = 0;
        public static final int CircleFlowIndicator_inactiveColor = 1;
        public static final int CircleFlowIndicator_radius = 2;
        public static final int CircleFlowIndicator_centered = 3;
        public static final int CircleFlowIndicator_fadeOut = 4;
        public static final int CircleFlowIndicator_inactiveType = 5;
        public static final int CircleFlowIndicator_activeType = 6;

        public static final int[] CirclePageIndicator =
        { 16842948, 16842964, 2130771970, 2130771971,
                2130771976, 2130771978, 2130771979, 2130771980,
                2130771981 };
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_radius = 2;
        public static final int CirclePageIndicator_centered = 3;
        public static final int CirclePageIndicator_strokeWidth = 4;
        public static final int CirclePageIndicator_fillColor = 5;
        public static final int CirclePageIndicator_pageColor = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;

        public static final int[] ExpandLinearLayout =
        { 2130772027, 2130772028 };
        public static final int ExpandLinearLayout_divide = 0;
        public static final int ExpandLinearLayout_divideHeight = 1;

        public static final int[] Gallery1 =
        { 16842828 };
        public static final int Gallery1_android_galleryItemBackground = 0;

        public static final int[] PullToRefresh =
        { 2130772044, 2130772045,
                2130772046, 2130772047, 2130772048,
                2130772049, 2130772050, 2130772051,
                2130772052, 2130772053, 2130772054,
                2130772055, 2130772056,
                2130772057, 2130772058,
                2130772059, 2130772060,
                2130772061, 2130772062 };
        public static final int PullToRefresh_tptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_tptrHeaderBackground = 1;
        public static final int PullToRefresh_tptrHeaderTextColor = 2;
        public static final int PullToRefresh_tptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_tptrMode = 4;
        public static final int PullToRefresh_tptrShowIndicator = 5;
        public static final int PullToRefresh_tptrDrawable = 6;
        public static final int PullToRefresh_tptrDrawableStart = 7;
        public static final int PullToRefresh_tptrDrawableEnd = 8;
        public static final int PullToRefresh_tptrOverScroll = 9;
        public static final int PullToRefresh_tptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_tptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_tptrAnimationStyle = 12;
        public static final int PullToRefresh_tptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_tptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_tptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_tptrAdapterViewBackground = 16;
        public static final int PullToRefresh_tptrDrawableTop = 17;
        public static final int PullToRefresh_tptrDrawableBottom = 18;

        public static final int[] PullToRefreshListView =
        { 2130772016, 2130772017, 2130772018,
                2130772019, 2130772020, 2130772021,
                2130772022, 2130772023 };
        public static final int PullToRefreshListView_ptrAdapterViewBackground = 0;
        public static final int PullToRefreshListView_ptrHeaderBackground = 1;
        public static final int PullToRefreshListView_ptrHeaderTextColor = 2;
        public static final int PullToRefreshListView_ptrHeaderSubTextColor = 3;
        public static final int PullToRefreshListView_ptrMode = 4;
        public static final int PullToRefreshListView_ptrShowIndicator = 5;
        public static final int PullToRefreshListView_ptrDrawable = 6;
        public static final int PullToRefreshListView_ptrOverScroll = 7;

        public static final int[] RoundAngleImageView =
        { 2130772007, 2130772008 };
        public static final int RoundAngleImageView_roundWidth = 0;
        public static final int RoundAngleImageView_roundHeight = 1;

        public static final int[] SlidingMenu =
        { 2130771994, 2130771995, 2130771996, 2130771997,
                2130771998, 2130771999, 2130772000,
                2130772001, 2130772002, 2130772003,
                2130772004, 2130772005, 2130772006 };
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_shadowDrawable = 7;
        public static final int SlidingMenu_shadowWidth = 8;
        public static final int SlidingMenu_behindFadeEnabled = 9;
        public static final int SlidingMenu_behindFadeDegree = 10;
        public static final int SlidingMenu_selectorEnabled = 11;
        public static final int SlidingMenu_selectorDrawable = 12;

        public static final int[] TV_PARENT =
        { 2130772025, 2130772029, 2130772030, 2130772031,
                2130772032, 2130772033 };
        public static final int TV_PARENT_contentStyle = 0;
        public static final int TV_PARENT_needVerticalCenter = 1;
        public static final int TV_PARENT_needElipsis = 2;
        public static final int TV_PARENT_textContent = 3;
        public static final int TV_PARENT_contentSize = 4;
        public static final int TV_PARENT_contentColor = 5;

        public static final int[] TitleContentTextView =
        { 2130772026, 2130772038, 2130772039, 2130772040, 2130772041,
                2130772042, 2130772043 };
        public static final int TitleContentTextView_titleStyle = 0;
        public static final int TitleContentTextView_textTitle = 1;
        public static final int TitleContentTextView_titleSize = 2;
        public static final int TitleContentTextView_titleColor = 3;
        public static final int TitleContentTextView_space = 4;
        public static final int TitleContentTextView_titleEllipLines = 5;
        public static final int TitleContentTextView_totalEllipLines = 6;

        public static final int[] ViewPagerIndicator =
        { 2130771975, 2130772063,
                2130772064, 2130772065,
                2130772066, 2130772067 };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

        public static final int[] ent_slid_indicator =
        { 2130772010, 2130772011, 2130772012, 2130772013, 2130772014,
                2130772015 };
        public static final int ent_slid_indicator_indicatorStyle = 0;
        public static final int ent_slid_indicator_text = 1;
        public static final int ent_slid_indicator_textSize = 2;
        public static final int ent_slid_indicator_textAlign = 3;
        public static final int ent_slid_indicator_lineColor = 4;
        public static final int ent_slid_indicator_textColor = 5;

        public static final int[] swipelistviewstyle =
        { 2130772009 };
        public static final int swipelistviewstyle_right_width = 0;
    }

    public static final class style
    {
        public static final int Account_Dialog = 2131099652;
        public static final int ActionButton_Borderless = 2131099720;
        public static final int AnimationFade = 2131099678;
        public static final int Animations = 2131099709;
        public static final int Animations_PopDownMenu = 2131099705;
        public static final int Animations_PopDownMenu_Center = 2131099708;
        public static final int Animations_PopDownMenu_Left = 2131099706;
        public static final int Animations_PopDownMenu_Right = 2131099707;
        public static final int Animations_PopUpMenu = 2131099710;
        public static final int Animations_PopUpMenu_Center = 2131099713;
        public static final int Animations_PopUpMenu_Left = 2131099711;
        public static final int Animations_PopUpMenu_Right = 2131099712;
        public static final int AppTheme = 2131099714;
        public static final int BaseViewPagerTabStyle = 2131099729;
        public static final int CollectNavBarRelativeLayoutStyle = 2131099775;
        public static final int CommentaryButton_Borderless = 2131099723;
        public static final int CommonButtonStyle = 2131099732;
        public static final int CommonImageButtonStyle = 2131099730;
        public static final int CommonListViewStyle = 2131099780;
        public static final int CommonListviewStyle = 2131099665;
        public static final int CompanyDescStyle = 2131099759;
        public static final int CompanyNameStyle = 2131099758;
        public static final int CompanySupplyListViewStyle = 2131099781;
        public static final int ContactImageView = 2131099785;
        public static final int ContactKeyTextView = 2131099790;
        public static final int ContactRelativeLayoutStyle = 2131099784;
        public static final int ContactTextViewStyle = 2131099786;
        public static final int ContactValueTextView = 2131099791;
        public static final int CouponIndicators = 2131099682;
        public static final int CustomTabPageIndicator = 2131099668;
        public static final int CustomTabPageIndicator_Text = 2131099669;
        public static final int DataSheetAnimation = 2131099739;
        public static final int DialogButton_Borderless = 2131099722;
        public static final int EngCommentRatingBar = 2131099674;
        public static final int EngCommentRatingBarSmall = 2131099675;
        public static final int HeaderText = 2131099762;
        public static final int HoloButton_Borderless = 2131099715;
        public static final int HomeButton_Borderless = 2131099719;
        public static final int HomeListItemTextEnStyle = 2131099772;
        public static final int HomeListItemTextZhStyle = 2131099771;
        public static final int Im_ImageButton_Borderless = 2131099689;
        public static final int ImageButton_Borderless = 2131099716;
        public static final int ImageButton_Reply_Borderless = 2131099718;
        public static final int ListItemTextStyle = 2131099782;
        public static final int MMFontNumInList = 2131099702;
        public static final int MMFontTitleInList = 2131099701;
        public static final int MMLineActionButton = 2131099738;
        public static final int MMListCatalog = 2131099700;
        public static final int MMListItem = 2131099703;
        public static final int MMTheme_DataSheet = 2131099650;
        public static final int MapAutoCompleteTextViewStyle = 2131099788;
        public static final int MyCheckBox = 2131099733;
        public static final int MyToggleButton = 2131099724;
        public static final int NavBarImageViewStyle = 2131099777;
        public static final int NavBarRelativeLayoutStyle = 2131099774;
        public static final int NavBarTextViewStyle = 2131099776;
        public static final int PageIndicatorDefaults = 2131099671;
        public static final int PopButton_Borderless = 2131099721;
        public static final int PopSubItemTextZhStyle = 2131099773;
        public static final int PopupAnimation = 2131099725;
        public static final int SelfCreateImageToLeftStyle = 2131099740;
        public static final int SelfCreateImageToRightStyle = 2131099741;
        public static final int SourceTimeStyel = 2131099760;
        public static final int StyledIndicators = 2131099670;
        public static final int SubscribeAddImageButtonStyle = 2131099731;
        public static final int SubscribeListviewStyle = 2131099728;
        public static final int TabPageIndicator = 2131099789;
        public static final int TeaContactTextViewStyle = 2131099787;
        public static final int TeaListItemTextStyle = 2131099783;
        public static final int TextAppearance_CouponTabPageIndicator = 2131099684;
        public static final int TextAppearance_CustomTabPageIndicatorNews = 2131099673;
        public static final int TextAppearance_TabPageIndicator = 2131099797;
        public static final int Theme_Dialog_Alert = 2131099651;
        public static final int TitleBarImageButtonStyle = 2131099778;
        public static final int TitleBarImageButton_Borderless = 2131099717;
        public static final int WebTitleBar = 2131099734;
        public static final int WebTitleBarAction = 2131099735;
        public static final int Widget = 2131099666;
        public static final int Widget_CouponTabPageIndicator = 2131099683;
        public static final int Widget_CustomTabPageIndicatorNews = 2131099672;
        public static final int Widget_IconPageIndicator = 2131099667;
        public static final int Widget_TabPageIndicator = 2131099794;
        public static final int Widget_TabPageIndicator2 = 2131099796;
        public static final int Widget_TabPageIndicator_sub = 2131099795;
        public static final int about_coutext = 2131099766;
        public static final int about_title = 2131099767;
        public static final int activityStyle = 2131099648;
        public static final int chat_content_date_style = 2131099746;
        public static final int chat_left_content_date_style = 2131099747;
        public static final int coin_dlg = 2131099690;
        public static final int commentBtnTextStyle = 2131099764;
        public static final int coupon_text_style = 2131099697;
        public static final int dialog = 2131099649;
        public static final int dialog_alert = 2131099756;
        public static final int dialog_alert_bottom = 2131099792;
        public static final int dialog_style = 2131099749;
        public static final int ent_alert_dialog_style = 2131099681;
        public static final int ent_card_dialog_style = 2131099679;
        public static final int ent_confirm_dialog_style = 2131099680;
        public static final int ent_coupon_checkbox_theme = 2131099685;
        public static final int ent_coupon_dialog_style = 2131099686;
        public static final int ent_square_radio_button = 2131099677;
        public static final int focus_noimg_st_style = 2131099761;
        public static final int footbar = 2131099654;
        public static final int fragmentTitleBarEnTextStyle = 2131099765;
        public static final int fragmentTitleBarTextStyle = 2131099779;
        public static final int fragmentTitleBarZhTextStyle = 2131099763;
        public static final int im_add_attach_text = 2131099687;
        public static final int im_alert_anim = 2131099699;
        public static final int im_alert_style = 2131099698;
        public static final int im_dialog = 2131099691;
        public static final int im_i_text_style = 2131099696;
        public static final int im_progress_dialog = 2131099692;
        public static final int im_right_image = 2131099695;
        public static final int im_tab_text_style = 2131099704;
        public static final int main_footbar_cutline = 2131099658;
        public static final int main_footbar_image = 2131099657;
        public static final int main_footbar_radio = 2131099656;
        public static final int main_footer_text = 2131099676;
        public static final int main_head_title = 2131099659;
        public static final int menu_anim_style = 2131099742;
        public static final int my_info_text = 2131099694;
        public static final int pay_success_dialog = 2131099755;
        public static final int plaza_item_ranknum_text = 2131099745;
        public static final int plaza_item_source_text = 2131099748;
        public static final int plaza_item_title_text = 2131099744;
        public static final int popupAnimation = 2131099688;
        public static final int preferences_center = 2131099770;
        public static final int push_left = 2131099769;
        public static final int search_clear_history_style = 2131099727;
        public static final int search_listview_style = 2131099726;
        public static final int self_s_d_p = 2131099693;
        public static final int sending_alert_dialog = 2131099653;
        public static final int setting_left = 2131099768;
        public static final int share_dialog_anim_push_up_in = 2131099793;
        public static final int share_menu_animstyle = 2131099757;
        public static final int style_tv_description = 2131099736;
        public static final int style_tv_description_old = 2131099737;
        public static final int title_base_button = 2131099660;
        public static final int title_button = 2131099661;
        public static final int title_button_right = 2131099663;
        public static final int title_goback_button = 2131099662;
        public static final int title_imagebutton_right = 2131099664;
        public static final int title_text = 2131099743;
        public static final int user_center_footbar = 2131099655;
        public static final int zscoin_item_style = 2131099750;
        public static final int zscoin_item_style_img = 2131099753;
        public static final int zscoin_item_style_left = 2131099751;
        public static final int zscoin_item_style_left_text = 2131099754;
        public static final int zscoin_item_style_right = 2131099752;
    }

    public static final class string
    {
        public static final int APP_NAME = 2131559016;
        public static final int HOME_ID = 2131559024;
        public static final int IGID = 2131559018;
        public static final int IS_FORMAL_ENV = 2131559021;
        public static final int KW = 2131559017;
        public static final int PUSH_ONLINE = 2131559022;
        public static final int QQ_APP_ID = 2131559037;
        public static final int QQ_APP_KEY = 2131559038;
        public static final int RR_API_KEY = 2131559034;
        public static final int RR_RENREN_APP_ID = 2131559033;
        public static final int RR_SECRET_KEY = 2131559035;
        public static final int SINA_CONSUMER_KEY = 2131559029;
        public static final int SINA_CONSUMER_SECRET = 2131559031;
        public static final int SINA_REDIRECT_URL = 2131559030;
        public static final int SRP_ID = 2131559020;
        public static final int SRP_KW = 2131559019;
        public static final int TEMPLATE_ID = 2131559023;
        public static final int TUITA_APP_ID = 2131559043;
        public static final int TUITA_APP_KEY = 2131559044;
        public static final int TUITA_RECEIVER_FILTER = 2131559045;
        public static final int TWIBO_APP_KEY = 2131559039;
        public static final int TWIBO_APP_KEY_SEC = 2131559040;
        public static final int TWIBO_REDIRECT_URI = 2131559041;
        public static final int WX_APP_ID = 2131559036;

        public static final int UMAppUpdate = 2131559359;
        public static final int UMBreak_Network = 2131559351;
        public static final int UMDialog_InstallAPK = 2131559363;
        public static final int UMGprsCondition = 2131559357;
        public static final int UMIgnore = 2131559361;
        public static final int UMNewVersion = 2131559353;
        public static final int UMNotNow = 2131559360;
        public static final int UMTargetSize = 2131559356;
        public static final int UMToast_IsUpdating = 2131559362;
        public static final int UMUpdateContent = 2131559354;
        public static final int UMUpdateNow = 2131559358;
        public static final int UMUpdateSize = 2131559355;
        public static final int UMUpdateTitle = 2131559352;
        public static final int about = 2131559124;
        public static final int aboutus_version = 2131559168;
        public static final int account_bound = 2131558615;
        public static final int account_error = 2131559188;
        public static final int ad_detail = 2131559093;
        public static final int ad_download_tips = 2131558789;
        public static final int add_friends_status = 2131558549;
        public static final int addfriend = 2131558530;
        public static final int again_logining = 2131558847;
        public static final int agreement = 2131559302;
        public static final int alert_assent = 2131558746;
        public static final int alert_cancel = 2131558747;
        public static final int alert_title = 2131559052;
        public static final int already_friends_status = 2131558552;
        public static final int answerFail = 2131558820;
        public static final int answerSuccess = 2131558816;
        public static final int app_cancel = 2131559060;
        public static final int app_companyName = 2131559126;
        public static final int app_delete = 2131559061;
        public static final int app_edit = 2131559057;
        public static final int app_finish = 2131559056;
        public static final int app_loading = 2131559128;
        public static final int app_name = 2131558584;
        public static final int app_ok = 2131559058;
        public static final int app_save = 2131559059;
        public static final int app_share = 2131559062;
        public static final int app_update = 2131559130;
        public static final int app_update_alert = 2131559127;
        public static final int app_update_dialog_title = 2131559129;
        public static final int askFail = 2131558819;
        public static final int askSuccess = 2131558815;
        public static final int ask_a_question = 2131558831;
        public static final int ask_for_coin = 2131558532;
        public static final int attention = 2131558575;
        public static final int audio_click_say = 2131558753;
        public static final int audio_del = 2131558752;
        public static final int auth_already = 2131559226;
        public static final int auth_desc = 2131559289;
        public static final int auth_failure = 2131559224;
        public static final int auth_interactive_commmunication = 2131559291;
        public static final int auth_loading = 2131559223;
        public static final int auth_success = 2131559225;
        public static final int authorization_join = 2131559094;
        public static final int auto_become_company_member = 2131559290;
        public static final int back_mycenter = 2131558688;
        public static final int bound = 2131558643;
        public static final int bound_fail = 2131558602;
        public static final int bound_suc = 2131558646;
        public static final int branch = 2131559090;
        public static final int branch_url = 2131559153;
        public static final int btn_cancel_favo = 2131559139;
        public static final int btn_favo_news = 2131559138;
        public static final int btn_favo_prod = 2131559137;
        public static final int btn_label_call = 2131559083;
        public static final int btn_label_map = 2131559084;
        public static final int cancel = 2131558578;
        public static final int cant_insert_album = 2131558702;
        public static final int card = 2131558416;
        public static final int card_list = 2131558420;
        public static final int card_no = 2131558421;
        public static final int card_validity = 2131558422;
        public static final int chat_fail = 2131558978;
        public static final int chat_sending = 2131558977;
        public static final int check_network = 2131559250;
        public static final int check_sdcare = 2131558757;
        public static final int choose_email_description = 2131558738;
        public static final int choose_sms_description = 2131558739;
        public static final int clear_cache = 2131559123;
        public static final int clear_cache_prompt = 2131558605;
        public static final int clear_cache_waiting = 2131559125;
        public static final int clear_cache_warning = 2131558606;
        public static final int clear_ok = 2131558608;
        public static final int clear_search_history = 2131559080;
        public static final int clearing = 2131558607;
        public static final int click_get_validate_code = 2131559231;
        public static final int click_login = 2131559186;
        public static final int click_map_select_point = 2131559243;
        public static final int collection_ad_lanmu_title = 2131559312;
        public static final int collection_home_bottom_srp_id1 = 2131559309;
        public static final int collection_home_bottom_srp_id2 = 2131559311;
    }
}
