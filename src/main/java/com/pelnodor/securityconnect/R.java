package com.pelnodor.securityconnect;

public final class R {
  private R() {
  }

  public static final class drawable {
    private drawable() {
    }

    public static int arrow_right = 2131165270;

    public static int avatar = 2131165273;

    public static int background = 2131165275;

    public static int bar = 2131165276;

    public static int crown = 2131165290;

    public static int devices = 2131165292;

    public static int globe = 2131165299;

    public static int home = 2131165300;

    public static int home_active = 2131165301;

    public static int ic_delete_24dp = 2131165311;

    public static int ic_stat_name = 2131165314;

    public static int icon = 2131165315;

    public static int icon_foreground = 2131165317;

    public static int location = 2131165324;

    public static int profile = 2131165347;

    public static int profile_active = 2131165348;

    public static int speed = 2131165357;

    public static int ae = 2131165265;

    public static int android = 2131165266;

    public static int android_tv = 2131165267;

    public static int anonim = 2131165268;

    public static int ar = 2131165269;

    public static int at = 2131165271;

    public static int au = 2131165272;

    public static int back = 2131165274;

    public static int br = 2131165277;

    public static int ca = 2131165286;

    public static int ch = 2131165287;

    public static int de = 2131165291;

    public static int download = 2131165293;

    public static int ee = 2131165294;

    public static int faq_icon = 2131165295;

    public static int fi = 2131165296;

    public static int fr = 2131165297;

    public static int gb = 2131165298;

    public static int il = 2131165318;

    public static int in = 2131165319;

    public static int info_icon = 2131165320;

    public static int ios = 2131165321;

    public static int jp = 2131165322;

    public static int kz = 2131165323;

    public static int mac_os = 2131165325;

    public static int nl = 2131165326;

    public static int on = 2131165340;

    public static int other = 2131165341;

    public static int other_active = 2131165342;

    public static int outlined_crown = 2131165343;

    public static int pl = 2131165344;

    public static int privacy_policy_icon = 2131165346;

    public static int rate_us_icon = 2131165349;

    public static int report_icon = 2131165350;

    public static int ru = 2131165351;

    public static int scan = 2131165352;

    public static int se = 2131165353;

    public static int secure = 2131165354;

    public static int sg = 2131165355;

    public static int share_icon = 2131165356;

    public static int subscription = 2131165359;

    public static int subscription_crown = 2131165358;

    public static int tr = 2131165363;

    public static int undefined_app = 2131165364;

    public static int upload = 2131165365;

    public static int us = 2131165366;

    public static int windows = 2131165367;

    public static int account_icon = 2131165264;

    public static int youtube = 2131165368;
  }

  public static final class string {
    private string() {
    }

    public static int account_screen_10 = 2131689499;

    public static int account_screen_11 = 2131689500;

    public static int account_screen_12 = 2131689501;

    public static int account_screen_2 = 2131689502;

    public static int account_screen_3 = 2131689503;

    public static int account_screen_4_1 = 2131689504;

    public static int account_screen_4_2 = 2131689505;

    public static int account_screen_5 = 2131689506;

    public static int account_screen_6 = 2131689507;

    public static int account_screen_7 = 2131689508;

    public static int account_screen_8 = 2131689509;

    public static int account_screen_9 = 2131689510;

    public static int app_name = 2131689512;

    public static int app_tile_first_use = 2131689513;

    public static int authorization_screen_1 = 2131689514;

    public static int authorization_screen_2 = 2131689515;

    public static int authorization_screen_3 = 2131689516;

    public static int authorization_screen_4 = 2131689517;

    public static int authorization_screen_5 = 2131689518;

    public static int authorization_screen_6 = 2131689519;

    public static int authorization_screen_7 = 2131689520;

    public static int authorization_screen_8 = 2131689521;

    public static int authorization_screen_9 = 2131689522;

    public static int bottom_bar_1 = 2131689524;

    public static int bottom_bar_2 = 2131689525;

    public static int bottom_bar_3 = 2131689526;

    public static int camera_alert_1 = 2131689534;

    public static int camera_alert_2 = 2131689535;

    public static int camera_alert_3 = 2131689536;

    public static int camera_alert_4 = 2131689537;

    public static int connection_test_available = 2131689541;

    public static int connection_test_error = 2131689542;

    public static int error_message = 2131689548;

    public static int faq_screen_1_1 = 2131689553;

    public static int faq_screen_1_2 = 2131689554;

    public static int faq_screen_2_1 = 2131689555;

    public static int faq_screen_2_2 = 2131689556;

    public static int faq_screen_3_1 = 2131689557;

    public static int faq_screen_3_2 = 2131689558;

    public static int faq_screen_4_1 = 2131689559;

    public static int faq_screen_4_2 = 2131689560;

    public static int faq_screen_5_1 = 2131689561;

    public static int faq_screen_5_2 = 2131689562;

    public static int locations_screen_1 = 2131689565;

    public static int main_screen_1 = 2131689623;

    public static int main_screen_2 = 2131689624;

    public static int main_screen_3 = 2131689625;

    public static int main_screen_4 = 2131689626;

    public static int main_screen_connect_button_1 = 2131689627;

    public static int main_screen_connect_button_2 = 2131689628;

    public static int main_screen_connect_button_3 = 2131689629;

    public static int main_screen_drawer_1_1 = 2131689630;

    public static int main_screen_drawer_1_2 = 2131689631;

    public static int main_screen_drawer_2 = 2131689632;

    public static int main_screen_drawer_3 = 2131689633;

    public static int main_screen_drawer_4 = 2131689634;

    public static int main_screen_drawer_5 = 2131689635;

    public static int main_screen_drawer_6 = 2131689636;

    public static int main_screen_drawer_7 = 2131689637;

    public static int main_screen_drawer_8 = 2131689638;

    public static int notification_title = 2131689643;

    public static int qr_camera_screen_1 = 2131689645;

    public static int subscription_screen_1 = 2131689655;

    public static int subscription_screen_2 = 2131689656;

    public static int subscription_screen_3 = 2131689657;

    public static int subscription_screen_4 = 2131689658;

    public static int subscription_screen_5 = 2131689659;

    public static int subscription_screen_6 = 2131689660;

    public static int subscription_screen_7 = 2131689661;

    public static int subscription_screen_8 = 2131689662;

    public static int vpn_notification_content = 2131689672;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int icon = 2131558400;

    public static int icon_round = 2131558401;
  }

  public static final class color {
    private color() {
    }

    public static int background = 2131034141;

    public static int black = 2131034146;

    public static int purple_200 = 2131034198;

    public static int purple_500 = 2131034199;

    public static int purple_700 = 2131034200;

    public static int teal_200 = 2131034214;

    public static int teal_700 = 2131034215;

    public static int white = 2131034221;
  }

  public static final class font {
    private font() {
    }

    public static int inter_black = 2131230720;

    public static int inter_bold = 2131230721;

    public static int inter_extra_bold = 2131230722;

    public static int inter_medium = 2131230723;

    public static int inter_regular = 2131230724;

    public static int inter_semi_bold = 2131230725;
  }

  public static final class xml {
    private xml() {
    }

    public static int backup_rules = 2131886080;

    public static int data_extraction_rules = 2131886081;

    public static int ym_network_security_config = 2131886083;
  }

  public static final class raw {
    private raw() {
    }

    public static int vpn_sc_routing_profile = 2131623936;
  }

  public static final class style {
    private style() {
    }

    public static int Theme_SecurityConnect = 2131755318;
  }
}
