package com.dortezo.oleg.passwordoid;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int fieldNames = 0x7f030000;
        public static final int preferencesListRecordOptions = 0x7f030001;
        public static final int preferencesListRecordOptionsValues = 0x7f030002;
        public static final int preferencesLockAppOptions = 0x7f030003;
        public static final int preferencesLockAppOptionsValues = 0x7f030004;
        public static final int preferencesSortOptionsValues = 0x7f030005;
        public static final int preferencesThemeOptions = 0x7f030006;
        public static final int preferencesThemeOptionsValues = 0x7f030007;
        public static final int sortOrderOptions = 0x7f030008;
        public static final int sortOrderOptionsValues = 0x7f030009;

        private array() {
        }
    }

    public static final class attr {
        public static final int action_bar_icon_color = 0x7f040026;
        public static final int background_highlight_color = 0x7f04005d;
        public static final int drawable_color = 0x7f0401aa;
        public static final int drawable_color_accent = 0x7f0401ab;
        public static final int menu_icon_color = 0x7f040344;
        public static final int pin_icon_size = 0x7f0403b2;
        public static final int record_item_gap = 0x7f0403e0;
        public static final int record_item_icon_size = 0x7f0403e1;
        public static final int record_item_text_size = 0x7f0403e2;

        private attr() {
        }
    }

    public static final class color {
        public static final int background_dark_highlight_color = 0x7f06001d;
        public static final int background_grey_highlight_color_light = 0x7f060020;
        public static final int background_highlight_color = 0x7f060021;
        public static final int background_pink_highlight_color_light = 0x7f060024;
        public static final int black = 0x7f060025;
        public static final int blue_violet = 0x7f060026;
        public static final int brown = 0x7f06002d;
        public static final int burly_wood = 0x7f060032;
        public static final int chocolate = 0x7f06003b;
        public static final int colorAccent = 0x7f06003c;
        public static final int colorBlueAccent = 0x7f06003d;
        public static final int colorBlueBackgroundColor = 0x7f06003e;
        public static final int colorBluePrimary = 0x7f06003f;
        public static final int colorBluePrimaryDark = 0x7f060040;
        public static final int colorBlueTextHint = 0x7f060041;
        public static final int colorDarkAccent = 0x7f060042;
        public static final int colorDarkBackgroundColor = 0x7f060043;
        public static final int colorDarkPrimary = 0x7f060044;
        public static final int colorDarkPrimaryDark = 0x7f060045;
        public static final int colorDarkTextHint = 0x7f060046;
        public static final int colorDefaultBackgroundColor = 0x7f060047;
        public static final int colorDefaultTextHint = 0x7f060048;
        public static final int colorGreyAccent = 0x7f060049;
        public static final int colorGreyBackgroundColor = 0x7f06004a;
        public static final int colorGreyPrimary = 0x7f06004b;
        public static final int colorGreyPrimaryDark = 0x7f06004c;
        public static final int colorGreyTextHint = 0x7f06004d;
        public static final int colorPinkAccent = 0x7f06004e;
        public static final int colorPinkBackgroundColor = 0x7f06004f;
        public static final int colorPinkPrimary = 0x7f060050;
        public static final int colorPinkPrimaryDark = 0x7f060051;
        public static final int colorPinkTextHint = 0x7f060052;
        public static final int colorPrimary = 0x7f060053;
        public static final int colorPrimaryDark = 0x7f060054;
        public static final int colorRedAccent = 0x7f060055;
        public static final int colorRedBackgroundColor = 0x7f060056;
        public static final int colorRedPrimary = 0x7f060057;
        public static final int colorRedPrimaryDark = 0x7f060058;
        public static final int colorRedTextHint = 0x7f060059;
        public static final int colorVioletAccent = 0x7f06005a;
        public static final int colorVioletBackgroundColor = 0x7f06005b;
        public static final int colorVioletPrimary = 0x7f06005c;
        public static final int colorVioletPrimaryDark = 0x7f06005d;
        public static final int colorVioletTextHint = 0x7f06005e;
        public static final int cyan = 0x7f06006a;
        public static final int dark_gray = 0x7f06006b;
        public static final int dark_green = 0x7f06006c;
        public static final int dark_violet = 0x7f06006d;
        public static final int deep_sky_blue = 0x7f06006e;
        public static final int dim_gray = 0x7f060099;
        public static final int dodger_blue = 0x7f06009a;
        public static final int gray = 0x7f06009f;
        public static final int green = 0x7f0600a0;
        public static final int ic_launcher_background = 0x7f0600a3;
        public static final int lawn_green = 0x7f0600a4;
        public static final int light_grey = 0x7f0600a5;
        public static final int lime_green = 0x7f0600a6;
        public static final int orange = 0x7f060338;
        public static final int orange_red = 0x7f060339;
        public static final int peru = 0x7f06033a;
        public static final int pink = 0x7f06033b;
        public static final int plum = 0x7f06033c;
        public static final int purple = 0x7f060346;
        public static final int red = 0x7f060347;
        public static final int royal_blue = 0x7f06034a;
        public static final int saddle_brown = 0x7f06034b;
        public static final int sandy_brown = 0x7f06034c;
        public static final int sienna = 0x7f060351;
        public static final int silver = 0x7f060352;
        public static final int sky_blue = 0x7f060353;
        public static final int spring_green = 0x7f060354;
        public static final int tomato = 0x7f06035b;
        public static final int turquoise = 0x7f06035e;
        public static final int violet = 0x7f06035f;
        public static final int white = 0x7f060360;
        public static final int yellow = 0x7f060361;
        public static final int yellow_green = 0x7f060362;

        private color() {
        }
    }

    public static final class dimen {
        public static final int gap_medium = 0x7f070095;
        public static final int gap_micro = 0x7f070096;
        public static final int gap_small = 0x7f070097;
        public static final int icon_huge = 0x7f07009f;
        public static final int icon_large = 0x7f0700a0;
        public static final int icon_medium = 0x7f0700a1;
        public static final int icon_micro = 0x7f0700a2;
        public static final int icon_small = 0x7f0700a3;
        public static final int pin_icon_size_huge = 0x7f070325;
        public static final int pin_icon_size_large = 0x7f070326;
        public static final int pin_icon_size_medium = 0x7f070327;
        public static final int pin_icon_size_micro = 0x7f070328;
        public static final int pin_icon_size_small = 0x7f070329;
        public static final int text_huge = 0x7f070335;
        public static final int text_large = 0x7f070336;
        public static final int text_medium = 0x7f070337;
        public static final int text_micro = 0x7f070338;
        public static final int text_small = 0x7f070339;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int app_alert = 0x7f08007d;
        public static final int app_archive = 0x7f08007e;
        public static final int app_attach = 0x7f08007f;
        public static final int app_close_button = 0x7f080080;
        public static final int app_generate_password = 0x7f080081;
        public static final int app_history = 0x7f080082;
        public static final int app_menu_action_overflow = 0x7f080083;
        public static final int app_menu_archive = 0x7f080084;
        public static final int app_menu_arrow_down = 0x7f080085;
        public static final int app_menu_arrow_up = 0x7f080086;
        public static final int app_menu_database = 0x7f080087;
        public static final int app_menu_delete = 0x7f080088;
        public static final int app_menu_info_button = 0x7f080089;
        public static final int app_menu_lock = 0x7f08008a;
        public static final int app_menu_plus = 0x7f08008b;
        public static final int app_menu_plus_accent = 0x7f08008c;
        public static final int app_menu_settings = 0x7f08008d;
        public static final int app_plus = 0x7f08008e;
        public static final int app_remove = 0x7f08008f;
        public static final int app_share = 0x7f080090;
        public static final int app_sort_down = 0x7f080091;
        public static final int app_sort_up = 0x7f080092;
        public static final int cat_dwelling_house = 0x7f08009d;
        public static final int cat_dwelling_key = 0x7f08009e;
        public static final int cat_dwelling_lock = 0x7f08009f;
        public static final int cat_dwelling_lock_open = 0x7f0800a0;
        public static final int cat_dwelling_recycler_bin = 0x7f0800a1;
        public static final int cat_dwelling_using_key = 0x7f0800a2;
        public static final int cat_dwelling_wardrobe_key = 0x7f0800a3;
        public static final int cat_fun_tv_set = 0x7f0800a4;
        public static final int cat_fun_video_camera = 0x7f0800a5;
        public static final int cat_fun_vinil_disc = 0x7f0800a6;
        public static final int cat_misc_touchscreen = 0x7f0800a7;
        public static final int cat_misc_winner = 0x7f0800a8;
        public static final int cat_money_a_card = 0x7f0800a9;
        public static final int cat_money_atm = 0x7f0800aa;
        public static final int cat_money_atm_dollars = 0x7f0800ab;
        public static final int cat_money_bag_dollars = 0x7f0800ac;
        public static final int cat_money_bank = 0x7f0800ad;
        public static final int cat_money_bank_cards = 0x7f0800ae;
        public static final int cat_money_bank_dollar = 0x7f0800af;
        public static final int cat_money_box = 0x7f0800b0;
        public static final int cat_money_code_safe = 0x7f0800b1;
        public static final int cat_money_coin_reciever = 0x7f0800b2;
        public static final int cat_money_old_wallet = 0x7f0800b3;
        public static final int cat_money_piggybank_broken = 0x7f0800b4;
        public static final int cat_money_piggybank_dollars = 0x7f0800b5;
        public static final int cat_money_safe = 0x7f0800b6;
        public static final int cat_money_secure_card = 0x7f0800b7;
        public static final int cat_money_terminal = 0x7f0800b8;
        public static final int cat_money_wallet = 0x7f0800b9;
        public static final int cat_purchases_cart = 0x7f0800ba;
        public static final int cat_purchases_flash_card = 0x7f0800bb;
        public static final int cat_purchases_flash_drive = 0x7f0800bc;
        public static final int cat_purchases_laptop = 0x7f0800bd;
        public static final int cat_purchases_mobile_phone = 0x7f0800be;
        public static final int cat_purchases_plugger = 0x7f0800bf;
        public static final int cat_purchases_shop_cart = 0x7f0800c0;
        public static final int cat_travel_globe = 0x7f0800c1;
        public static final int cat_travel_globe_point = 0x7f0800c2;
        public static final int cat_travel_gps_place = 0x7f0800c3;
        public static final int close_button = 0x7f0800c4;
        public static final int color_icon_black = 0x7f0800c5;
        public static final int color_icon_blue_violet = 0x7f0800c6;
        public static final int color_icon_brown = 0x7f0800c7;
        public static final int color_icon_burly_wood = 0x7f0800c8;
        public static final int color_icon_chocolate = 0x7f0800c9;
        public static final int color_icon_cyan = 0x7f0800ca;
        public static final int color_icon_dark_gray = 0x7f0800cb;
        public static final int color_icon_dark_green = 0x7f0800cc;
        public static final int color_icon_dark_violet = 0x7f0800cd;
        public static final int color_icon_deep_sky_blue = 0x7f0800ce;
        public static final int color_icon_dim_gray = 0x7f0800cf;
        public static final int color_icon_dodger_blue = 0x7f0800d0;
        public static final int color_icon_gray = 0x7f0800d1;
        public static final int color_icon_green = 0x7f0800d2;
        public static final int color_icon_lawn_green = 0x7f0800d3;
        public static final int color_icon_light_grey = 0x7f0800d4;
        public static final int color_icon_lime_green = 0x7f0800d5;
        public static final int color_icon_orange = 0x7f0800d6;
        public static final int color_icon_orange_red = 0x7f0800d7;
        public static final int color_icon_peru = 0x7f0800d8;
        public static final int color_icon_pink = 0x7f0800d9;
        public static final int color_icon_plum = 0x7f0800da;
        public static final int color_icon_purple = 0x7f0800db;
        public static final int color_icon_red = 0x7f0800dc;
        public static final int color_icon_royal_blue = 0x7f0800dd;
        public static final int color_icon_saddle_brown = 0x7f0800de;
        public static final int color_icon_sandy_brown = 0x7f0800df;
        public static final int color_icon_sienna = 0x7f0800e0;
        public static final int color_icon_silver = 0x7f0800e1;
        public static final int color_icon_sky_blue = 0x7f0800e2;
        public static final int color_icon_spring_green = 0x7f0800e3;
        public static final int color_icon_tomato = 0x7f0800e4;
        public static final int color_icon_turquoise = 0x7f0800e5;
        public static final int color_icon_violet = 0x7f0800e6;
        public static final int color_icon_yellow = 0x7f0800e7;
        public static final int color_icon_yellow_green = 0x7f0800e8;
        public static final int copy_to_clipboard = 0x7f0800fc;
        public static final int done_button = 0x7f080102;
        public static final int encrypted_folder = 0x7f080103;
        public static final int ic_arrow_back = 0x7f080106;
        public static final int import_database = 0x7f08011a;
        public static final int magnifier = 0x7f080127;
        public static final int menu_paintbrush = 0x7f080132;
        public static final int password_eye = 0x7f080168;
        public static final int password_eye_selected = 0x7f080169;
        public static final int pref_ads = 0x7f08016a;
        public static final int pref_font_size = 0x7f08016b;
        public static final int pref_key = 0x7f08016c;
        public static final int pref_lock = 0x7f08016d;
        public static final int pref_mobile = 0x7f08016e;
        public static final int pref_show_names = 0x7f08016f;
        public static final int pref_sort_records = 0x7f080170;
        public static final int selector_close_button = 0x7f080172;
        public static final int selector_copy_to_clipboard = 0x7f080173;
        public static final int selector_eye_checkbox = 0x7f080174;
        public static final int social_airbnb = 0x7f080175;
        public static final int social_android = 0x7f080176;
        public static final int social_baidu = 0x7f080177;
        public static final int social_chrome = 0x7f080178;
        public static final int social_deviantart = 0x7f080179;
        public static final int social_dropbox = 0x7f08017a;
        public static final int social_evernote = 0x7f08017b;
        public static final int social_facebook = 0x7f08017c;
        public static final int social_facebook_fb = 0x7f08017d;
        public static final int social_firefox = 0x7f08017e;
        public static final int social_flickr = 0x7f08017f;
        public static final int social_foursquare = 0x7f080180;
        public static final int social_github = 0x7f080181;
        public static final int social_gmail = 0x7f080182;
        public static final int social_googleearth = 0x7f080183;
        public static final int social_grooveshark = 0x7f080184;
        public static final int social_groupon = 0x7f080185;
        public static final int social_instagram = 0x7f080186;
        public static final int social_kickstarter = 0x7f080187;
        public static final int social_lastfm = 0x7f080188;
        public static final int social_linkedin = 0x7f080189;
        public static final int social_microsoft_ms_windows = 0x7f08018a;
        public static final int social_microsoft_outlook = 0x7f08018b;
        public static final int social_microsoft_social_media = 0x7f08018c;
        public static final int social_msn = 0x7f08018d;
        public static final int social_netflix = 0x7f08018e;
        public static final int social_odnoklassniki = 0x7f08018f;
        public static final int social_opera = 0x7f080190;
        public static final int social_paypal = 0x7f080191;
        public static final int social_picasa = 0x7f080192;
        public static final int social_pinterest = 0x7f080193;
        public static final int social_quora = 0x7f080194;
        public static final int social_reddit = 0x7f080195;
        public static final int social_rss = 0x7f080196;
        public static final int social_shazam = 0x7f080197;
        public static final int social_skype = 0x7f080198;
        public static final int social_snapchat = 0x7f080199;
        public static final int social_soundcloud = 0x7f08019a;
        public static final int social_spotify = 0x7f08019b;
        public static final int social_stackoverflow = 0x7f08019c;
        public static final int social_swarm = 0x7f08019d;
        public static final int social_teamviewer = 0x7f08019e;
        public static final int social_tinder = 0x7f08019f;
        public static final int social_tripadvisor = 0x7f0801a0;
        public static final int social_tumblr = 0x7f0801a1;
        public static final int social_tweet_twitter = 0x7f0801a2;
        public static final int social_twitch = 0x7f0801a3;
        public static final int social_twitter = 0x7f0801a4;
        public static final int social_uber = 0x7f0801a5;
        public static final int social_vimeo = 0x7f0801a6;
        public static final int social_vine = 0x7f0801a7;
        public static final int social_vk = 0x7f0801a8;
        public static final int social_waze = 0x7f0801a9;
        public static final int social_whatsapp = 0x7f0801aa;
        public static final int social_yahoo = 0x7f0801ab;
        public static final int social_yelp = 0x7f0801ac;
        public static final int social_youtube = 0x7f0801ad;

        private drawable() {
        }
    }

    public static final class id {
        public static final int buttonDone = 0x7f090000;
        public static final int checkBoxRetypePassword = 0x7f090001;
        public static final int checkBoxTypePassword = 0x7f090002;
        public static final int editTextRetypePassword = 0x7f090003;
        public static final int editTextTypePassword = 0x7f090004;
        public static final int enterPasswordOkButton = 0x7f090005;
        public static final int loginPageEyeButton = 0x7f090006;
        public static final int passwordField = 0x7f090007;
        public static final int a_More = 0x7f09000e;
        public static final int about_text_view = 0x7f09000f;
        public static final int adBanner = 0x7f09004a;
        public static final int adRecordFrameLayout = 0x7f09004b;
        public static final int adSeparator = 0x7f09004c;
        public static final int advertSeparator = 0x7f090050;
        public static final int attachFileCaption = 0x7f09005e;
        public static final int attachFileImageView = 0x7f09005f;
        public static final int attachFileLayout = 0x7f090060;
        public static final int attachmentIndicator = 0x7f090061;
        public static final int attachmentNameTextView = 0x7f090062;
        public static final int attachmentsRecyclerView = 0x7f090063;
        public static final int backUpToDropboxNowButton = 0x7f090069;
        public static final int backupDaily = 0x7f09006a;
        public static final int backupEachTime = 0x7f09006b;
        public static final int backupMonthly = 0x7f09006c;
        public static final int backupToDropboxCaption = 0x7f09006d;
        public static final int backupWeekly = 0x7f09006e;
        public static final int bareRecycler = 0x7f09006f;
        public static final int base = 0x7f090071;
        public static final int buttonAddField = 0x7f090082;
        public static final int buttonGeneratePassword = 0x7f090083;
        public static final int button_share = 0x7f090085;
        public static final int checkField = 0x7f090093;
        public static final int cl = 0x7f090098;
        public static final int connectToDropboxButton = 0x7f0900a1;
        public static final int copyToClipboardButton = 0x7f0900a9;
        public static final int createdOn = 0x7f0900ad;
        public static final int criticallyImportantNote = 0x7f0900ae;
        public static final int databaseSendNote = 0x7f0900b4;
        public static final int databaseSetupCard = 0x7f0900b5;
        public static final int databaseSetupCardScrollContainer = 0x7f0900b6;
        public static final int database_setup_card_layout = 0x7f0900b7;
        public static final int databasesProgressBar = 0x7f0900b8;
        public static final int disconnectButton = 0x7f0900cc;
        public static final int enterPassword = 0x7f0900e5;
        public static final int fab = 0x7f0900ea;
        public static final int fieldEditText = 0x7f0900ec;
        public static final int fieldName = 0x7f0900ed;
        public static final int fieldNameTextView = 0x7f0900ee;
        public static final int fieldText = 0x7f0900ef;
        public static final int fieldsRecyclerView = 0x7f0900f0;
        public static final int generatePasswordEyeButton = 0x7f090101;
        public static final int group_actions = 0x7f090107;
        public static final int group_sections = 0x7f090109;
        public static final int group_upgrade_to_plus = 0x7f09010a;
        public static final int guideline4 = 0x7f09010d;
        public static final int guideline5 = 0x7f09010e;
        public static final int guideline8 = 0x7f09010f;
        public static final int iconGridItem = 0x7f090119;
        public static final int importDatabaseButton = 0x7f090122;
        public static final int importDatabaseTextView = 0x7f090123;
        public static final int includeSpecialCharsCheckBox = 0x7f090124;
        public static final int lastModified = 0x7f090130;
        public static final int lengthCaption = 0x7f090135;
        public static final int listItem = 0x7f09013a;
        public static final int main_menu_about_this_app = 0x7f090140;
        public static final int main_menu_archive = 0x7f090141;
        public static final int main_menu_backup_restore_data = 0x7f090142;
        public static final int main_menu_lock_now = 0x7f090143;
        public static final int main_menu_preferences = 0x7f090144;
        public static final int main_menu_search = 0x7f090145;
        public static final int main_menu_sort_direction = 0x7f090146;
        public static final int main_menu_upgrade_to_plus = 0x7f090147;
        public static final int messageText = 0x7f090163;
        public static final int nestedScroll = 0x7f09018c;
        public static final int passwordCaption = 0x7f0901b5;
        public static final int passwordCheckBox = 0x7f0901b6;
        public static final int passwordEditText = 0x7f0901b7;
        public static final int passwordLayout = 0x7f0901b8;
        public static final int passwordLengthIndicator = 0x7f0901b9;
        public static final int passwordLengthSeekBar = 0x7f0901ba;
        public static final int plus = 0x7f0901c1;
        public static final int preferences_layout = 0x7f0901c7;
        public static final int radioButtonOverwrite = 0x7f0901cd;
        public static final int radioButtonSeparateFile = 0x7f0901ce;
        public static final int radioGroupBackupFrequency = 0x7f0901cf;
        public static final int radioGroupFileManagement = 0x7f0901d0;
        public static final int recordAttachment = 0x7f0901d2;
        public static final int recordCardConstraintLayout = 0x7f0901d3;
        public static final int recordCardEyeButton = 0x7f0901d4;
        public static final int recordEditPageIcon = 0x7f0901d5;
        public static final int recordEditPageLayout = 0x7f0901d6;
        public static final int recordFieldLayout = 0x7f0901d7;
        public static final int recordIcon = 0x7f0901d8;
        public static final int recordIconShowCard = 0x7f0901d9;
        public static final int recordItemEditText = 0x7f0901da;
        public static final int recordItemTextView = 0x7f0901db;
        public static final int recordListAdView = 0x7f0901dc;
        public static final int recordShowCardEyeButton = 0x7f0901dd;
        public static final int recordShowCardName = 0x7f0901de;
        public static final int record_card_menu_archive_button = 0x7f0901df;
        public static final int record_card_menu_delete_button = 0x7f0901e0;
        public static final int record_card_menu_save_button = 0x7f0901e1;
        public static final int records = 0x7f0901e2;
        public static final int recordsListCardView = 0x7f0901e3;
        public static final int records_empty_text = 0x7f0901e4;
        public static final int reenter_password = 0x7f0901e7;
        public static final int removeAttachmentImageView = 0x7f0901e8;
        public static final int removeFieldButton = 0x7f0901e9;
        public static final int removeHistoryEntryButton = 0x7f0901ea;
        public static final int restorePlusInfoTextView = 0x7f0901ec;
        public static final int retypeNewPassword = 0x7f0901ed;
        public static final int scrollView2 = 0x7f0901ff;
        public static final int scrollView4 = 0x7f090200;
        public static final int sendDatabaseButton = 0x7f090211;
        public static final int separatorView = 0x7f090212;
        public static final int shareImageView = 0x7f090213;
        public static final int showAdsBase = 0x7f090217;
        public static final int showAdsPlus = 0x7f090218;
        public static final int showAdsTableRow = 0x7f090219;
        public static final int showHidePasswordCheckBox = 0x7f09021b;
        public static final int showPasswordEditText = 0x7f09021d;
        public static final int showRecordCardRecyclerView = 0x7f09021e;
        public static final int textView = 0x7f090258;
        public static final int typeNewPassword = 0x7f090275;
        public static final int typeOldPassword = 0x7f090276;
        public static final int upgradeToPlusButton = 0x7f09027b;
        public static final int upgradeToPlusTable = 0x7f09027c;

        private id() {
        }
    }

    public static final class layout {
        public static final int about_this_app = 0x7f0c001c;
        public static final int ad_banner = 0x7f0c001d;
        public static final int attach_file_line = 0x7f0c001f;
        public static final int bare_recycler = 0x7f0c0020;
        public static final int change_password_preference = 0x7f0c0023;
        public static final int database_setup_layout = 0x7f0c0025;
        public static final int field = 0x7f0c0036;
        public static final int generate_password = 0x7f0c0037;
        public static final int icon_grid_item = 0x7f0c0038;
        public static final int password_layout = 0x7f0c007f;
        public static final int login_page = 0x7f0c0000;
        public static final int record = 0x7f0c0090;
        public static final int record_edit_page = 0x7f0c0091;
        public static final int record_icon_only = 0x7f0c0092;
        public static final int record_show_card = 0x7f0c0093;
        public static final int record_show_card_field = 0x7f0c0094;
        public static final int records = 0x7f0c0095;
        public static final int setup_password_layout = 0x7f0c0099;
        public static final int setup_password_page = 0x7f0c0001;
        public static final int upgrade_to_plus_layout = 0x7f0c009b;

        private layout() {
        }
    }

    public static final class menu {
        public static final int main_menu = 0x7f0e0000;
        public static final int record_card_menu = 0x7f0e0001;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0f0000;
        public static final int ic_launcher_foreground = 0x7f0f0001;
        public static final int ic_launcher_round = 0x7f0f0002;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int about_text = 0x7f12001b;
        public static final int about_this_app_install_app = 0x7f12001c;
        public static final int about_this_app_share_app_link = 0x7f12001d;
        public static final int about_this_app_share_with_a_friend = 0x7f12001e;
        public static final int about_this_app_toolbar = 0x7f12001f;
        public static final int adaptive_banner_ad_unit_id = 0x7f120020;
        public static final int add = 0x7f120021;
        public static final int add_field = 0x7f120022;
        public static final int alert_visiting_external_page = 0x7f120023;
        public static final int app_name = 0x7f120025;
        public static final int app_version_number = 0x7f120026;
        public static final int archive = 0x7f120028;
        public static final int are_you_sure = 0x7f120029;
        public static final int are_you_sure_archive_record = 0x7f12002a;
        public static final int are_you_sure_delete_record = 0x7f12002b;
        public static final int are_you_sure_remove_field = 0x7f12002c;
        public static final int are_you_sure_remove_file = 0x7f12002d;
        public static final int are_you_sure_withdraw_from_archive_record = 0x7f12002e;
        public static final int attach_file = 0x7f12002f;
        public static final int button_custom_image = 0x7f120036;
        public static final int critically_important_note = 0x7f120056;
        public static final int databases_auto_backup_to_dropbox = 0x7f120057;
        public static final int databases_back_up_to_dropbox_daily = 0x7f120058;
        public static final int databases_back_up_to_dropbox_each_time = 0x7f120059;
        public static final int databases_back_up_to_dropbox_monthly = 0x7f12005a;
        public static final int databases_back_up_to_dropbox_new_file = 0x7f12005b;
        public static final int databases_back_up_to_dropbox_now = 0x7f12005c;
        public static final int databases_back_up_to_dropbox_single_file = 0x7f12005d;
        public static final int databases_back_up_to_dropbox_weekly = 0x7f12005e;
        public static final int databases_backup_now = 0x7f12005f;
        public static final int databases_choose_file = 0x7f120060;
        public static final int databases_connect_to_dropbox = 0x7f120061;
        public static final int databases_connected_to_dropbox = 0x7f120062;
        public static final int databases_database_is_not_valid = 0x7f120063;
        public static final int databases_database_will_be_imported = 0x7f120064;
        public static final int databases_db_ver_is_newer = 0x7f120065;
        public static final int databases_dropbox_app_key = 0x7f120066;
        public static final int databases_enter_database_password = 0x7f120067;
        public static final int databases_file_not_found = 0x7f120068;
        public static final int databases_import_database = 0x7f120069;
        public static final int databases_importing_database = 0x7f12006a;
        public static final int databases_message_no_email_clients_installed = 0x7f12006b;
        public static final int databases_restore_note = 0x7f12006c;
        public static final int databases_send_database = 0x7f12006d;
        public static final int databases_send_database_text = 0x7f12006e;
        public static final int databases_sending_database = 0x7f12006f;
        public static final int databases_updating_database = 0x7f120070;
        public static final int done = 0x7f120071;
        public static final int edit = 0x7f120072;
        public static final int enter_name = 0x7f120073;
        public static final int enter_password = 0x7f120074;
        public static final int feature_back_up_data = 0x7f12007e;
        public static final int feature_base_name = 0x7f12007f;
        public static final int feature_name = 0x7f120080;
        public static final int feature_number_of_records = 0x7f120081;
        public static final int feature_plus_name = 0x7f120082;
        public static final int feature_plus_value_unlim = 0x7f120083;
        public static final int feature_show_ads = 0x7f120084;
        public static final int field = 0x7f120085;
        public static final int field_copied_to_clipboard = 0x7f120086;
        public static final int field_history_message_title = 0x7f120087;
        public static final int file_not_found = 0x7f120088;
        public static final int file_too_large = 0x7f120089;
        public static final int fill_out_all_fields = 0x7f12008a;
        public static final int image_too_large = 0x7f12008d;
        public static final int interstitial_ad_unit_id = 0x7f12008e;
        public static final int line_ending_with_colon = 0x7f120090;
        public static final int menu = 0x7f1200b7;
        public static final int menu_exit_archive = 0x7f1200b8;
        public static final int menu_lock = 0x7f1200b9;
        public static final int menu_manage_data = 0x7f1200ba;
        public static final int menu_preferences = 0x7f1200bb;
        public static final int menu_show_archive = 0x7f1200bc;
        public static final int menu_sort_ascending = 0x7f1200bd;
        public static final int menu_sort_descending = 0x7f1200be;
        public static final int menu_upgrade_to_plus = 0x7f1200bf;
        public static final int name = 0x7f1200fe;
        public static final int no = 0x7f120102;
        public static final int no_internet = 0x7f120103;
        public static final int password = 0x7f120110;
        public static final int passwords_create = 0x7f120112;
        public static final int passwords_generate_password = 0x7f120113;
        public static final int passwords_generate_password_length = 0x7f120114;
        public static final int passwords_generate_password_special_chars = 0x7f120115;
        public static final int passwords_not_match = 0x7f120116;
        public static final int passwords_show_hide = 0x7f120117;
        public static final int please_wait = 0x7f12011c;
        public static final int preferences = 0x7f12011e;
        public static final int preferences_ad_consent = 0x7f12011f;
        public static final int preferences_allow_screenshots = 0x7f120120;
        public static final int preferences_change = 0x7f120121;
        public static final int preferences_change_consent = 0x7f120122;
        public static final int preferences_color_themes = 0x7f120123;
        public static final int preferences_font_size = 0x7f120124;
        public static final int preferences_hide_names = 0x7f120125;
        public static final int preferences_lock_app = 0x7f120126;
        public static final int preferences_new_password = 0x7f120127;
        public static final int preferences_old_password = 0x7f120128;
        public static final int preferences_old_password_incorrect = 0x7f120129;
        public static final int preferences_password_changed = 0x7f12012a;
        public static final int preferences_passwords_white_spaces = 0x7f12012b;
        public static final int preferences_restart_app = 0x7f12012c;
        public static final int preferences_retype_new_password = 0x7f12012d;
        public static final int preferences_sort_records = 0x7f12012e;
        public static final int record_page_created_on = 0x7f12012f;
        public static final int record_page_modified_on = 0x7f120130;
        public static final int records_empty_text = 0x7f120131;
        public static final int remove = 0x7f120132;
        public static final int report_issue = 0x7f120133;
        public static final int retype_password = 0x7f120134;
        public static final int save = 0x7f12013c;
        public static final int select_image = 0x7f120141;
        public static final int send_file = 0x7f120142;
        public static final int share = 0x7f120143;
        public static final int share_warning = 0x7f120144;
        public static final int softkey_account = 0x7f120147;
        public static final int softkey_address = 0x7f120148;
        public static final int softkey_code = 0x7f120149;
        public static final int softkey_cvv = 0x7f12014a;
        public static final int softkey_email = 0x7f12014b;
        public static final int softkey_expires_on = 0x7f12014c;
        public static final int softkey_key = 0x7f12014d;
        public static final int softkey_license = 0x7f12014e;
        public static final int softkey_login = 0x7f12014f;
        public static final int softkey_name = 0x7f120150;
        public static final int softkey_note = 0x7f120151;
        public static final int softkey_number = 0x7f120152;
        public static final int softkey_password = 0x7f120153;
        public static final int softkey_phone = 0x7f120154;
        public static final int softkey_pin = 0x7f120155;
        public static final int softkey_secret = 0x7f120156;
        public static final int softkey_type = 0x7f120157;
        public static final int softkey_website = 0x7f120158;
        public static final int something_went_wrong = 0x7f120159;
        public static final int unchanged = 0x7f12015c;
        public static final int upgrade_to_plus_alert_later = 0x7f12015d;
        public static final int upgrade_to_plus_fail = 0x7f12015e;
        public static final int upgrade_to_plus_restore = 0x7f12015f;
        public static final int upgrade_to_plus_successful = 0x7f120160;
        public static final int value = 0x7f120163;
        public static final int wrong_password = 0x7f120165;
        public static final int yes = 0x7f120166;

        private string() {
        }
    }

    public static final class style {
        public static final int AlertDialogStyle_Blue = 0x7f130002;
        public static final int AlertDialogStyle_Dark = 0x7f130003;
        public static final int AlertDialogStyle_Default = 0x7f130004;
        public static final int AlertDialogStyle_Grey = 0x7f130005;
        public static final int AlertDialogStyle_Pink = 0x7f130006;
        public static final int AlertDialogStyle_Red = 0x7f130007;
        public static final int AlertDialogStyle_Violet = 0x7f130008;
        public static final int AppPreference = 0x7f130012;
        public static final int AppPreference_ChangePasswordDialogPreference = 0x7f130013;
        public static final int AppTheme_Blue = 0x7f130014;
        public static final int AppTheme_Blue_Huge = 0x7f130015;
        public static final int AppTheme_Blue_Large = 0x7f130016;
        public static final int AppTheme_Blue_Medium = 0x7f130017;
        public static final int AppTheme_Blue_Micro = 0x7f130018;
        public static final int AppTheme_Blue_Small = 0x7f130019;
        public static final int AppTheme_Dark = 0x7f13001a;
        public static final int AppTheme_Dark_Huge = 0x7f13001b;
        public static final int AppTheme_Dark_Large = 0x7f13001c;
        public static final int AppTheme_Dark_Medium = 0x7f13001d;
        public static final int AppTheme_Dark_Micro = 0x7f13001e;
        public static final int AppTheme_Dark_Small = 0x7f13001f;
        public static final int AppTheme_Default = 0x7f130020;
        public static final int AppTheme_Default_Huge = 0x7f130021;
        public static final int AppTheme_Default_Large = 0x7f130022;
        public static final int AppTheme_Default_Medium = 0x7f130023;
        public static final int AppTheme_Default_Micro = 0x7f130024;
        public static final int AppTheme_Default_Small = 0x7f130025;
        public static final int AppTheme_Grey = 0x7f130026;
        public static final int AppTheme_Grey_Huge = 0x7f130027;
        public static final int AppTheme_Grey_Large = 0x7f130028;
        public static final int AppTheme_Grey_Medium = 0x7f130029;
        public static final int AppTheme_Grey_Micro = 0x7f13002a;
        public static final int AppTheme_Grey_Small = 0x7f13002b;
        public static final int AppTheme_Pink = 0x7f13002c;
        public static final int AppTheme_Pink_Huge = 0x7f13002d;
        public static final int AppTheme_Pink_Large = 0x7f13002e;
        public static final int AppTheme_Pink_Medium = 0x7f13002f;
        public static final int AppTheme_Pink_Micro = 0x7f130030;
        public static final int AppTheme_Pink_Small = 0x7f130031;
        public static final int AppTheme_Red = 0x7f130032;
        public static final int AppTheme_Red_Huge = 0x7f130033;
        public static final int AppTheme_Red_Large = 0x7f130034;
        public static final int AppTheme_Red_Medium = 0x7f130035;
        public static final int AppTheme_Red_Micro = 0x7f130036;
        public static final int AppTheme_Red_Small = 0x7f130037;
        public static final int AppTheme_Violet = 0x7f130038;
        public static final int AppTheme_Violet_Huge = 0x7f130039;
        public static final int AppTheme_Violet_Large = 0x7f13003a;
        public static final int AppTheme_Violet_Medium = 0x7f13003b;
        public static final int AppTheme_Violet_Micro = 0x7f13003c;
        public static final int AppTheme_Violet_Small = 0x7f13003d;
        public static final int MyActionBar = 0x7f13016a;
        public static final int MyActionBarTitle = 0x7f13016d;
        public static final int MyActionBar_Dark = 0x7f13016b;
        public static final int MyActionBar_MenuTextStyle = 0x7f13016c;

        private style() {
        }
    }

    public static final class xml {
        public static final int filepaths = 0x7f150001;
        public static final int preferences = 0x7f150004;
        public static final int searchable = 0x7f150005;

        private xml() {
        }
    }
}
