package com.quavorio.fs14;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int allowShortcuts=0x7f010010;
        public static final int buttonSize=0x7f010024;
        public static final int circleCrop=0x7f01001b;
        public static final int colorScheme=0x7f010025;
        public static final int contentProviderUri=0x7f010002;
        public static final int corpusId=0x7f010000;
        public static final int corpusVersion=0x7f010001;
        public static final int defaultIntentAction=0x7f01000d;
        public static final int defaultIntentActivity=0x7f01000f;
        public static final int defaultIntentData=0x7f01000e;
        public static final int documentMaxAgeSecs=0x7f010006;
        public static final int featureType=0x7f010023;
        public static final int imageAspectRatio=0x7f01001a;
        public static final int imageAspectRatioAdjust=0x7f010019;
        public static final int indexPrefixes=0x7f010020;
        public static final int inputEnabled=0x7f010013;
        public static final int noIndex=0x7f01001e;
        public static final int paramName=0x7f010008;
        public static final int paramValue=0x7f010009;
        public static final int perAccountTemplate=0x7f010007;
        public static final int schemaOrgProperty=0x7f010022;
        public static final int schemaOrgType=0x7f010004;
        public static final int scopeUris=0x7f010026;
        public static final int searchEnabled=0x7f01000a;
        public static final int searchLabel=0x7f01000b;
        public static final int sectionContent=0x7f010012;
        public static final int sectionFormat=0x7f01001d;
        public static final int sectionId=0x7f01001c;
        public static final int sectionType=0x7f010011;
        public static final int sectionWeight=0x7f01001f;
        public static final int semanticallySearchable=0x7f010005;
        public static final int settingsDescription=0x7f01000c;
        public static final int sourceClass=0x7f010014;
        public static final int subsectionSeparator=0x7f010021;
        public static final int toAddressesSection=0x7f010018;
        public static final int trimmable=0x7f010003;
        public static final int userInputSection=0x7f010016;
        public static final int userInputTag=0x7f010015;
        public static final int userInputValue=0x7f010017;
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark=0x7f070010;
        public static final int common_google_signin_btn_text_dark_default=0x7f070000;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f070001;
        public static final int common_google_signin_btn_text_dark_focused=0x7f070002;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f070003;
        public static final int common_google_signin_btn_text_light=0x7f070011;
        public static final int common_google_signin_btn_text_light_default=0x7f070004;
        public static final int common_google_signin_btn_text_light_disabled=0x7f070005;
        public static final int common_google_signin_btn_text_light_focused=0x7f070006;
        public static final int common_google_signin_btn_text_light_pressed=0x7f070007;
        public static final int common_plus_signin_btn_text_dark=0x7f070012;
        public static final int common_plus_signin_btn_text_dark_default=0x7f070008;
        public static final int common_plus_signin_btn_text_dark_disabled=0x7f070009;
        public static final int common_plus_signin_btn_text_dark_focused=0x7f07000a;
        public static final int common_plus_signin_btn_text_dark_pressed=0x7f07000b;
        public static final int common_plus_signin_btn_text_light=0x7f070013;
        public static final int common_plus_signin_btn_text_light_default=0x7f07000c;
        public static final int common_plus_signin_btn_text_light_disabled=0x7f07000d;
        public static final int common_plus_signin_btn_text_light_focused=0x7f07000e;
        public static final int common_plus_signin_btn_text_light_pressed=0x7f07000f;
    }
    public static final class drawable {
        public static final int banner=0x7f020000;
        public static final int com_twitter_logo=0x7f020001;
        public static final int common_full_open_on_phone=0x7f020002;
        public static final int common_google_signin_btn_icon_dark=0x7f020003;
        public static final int common_google_signin_btn_icon_dark_disabled=0x7f020004;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f020005;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f020006;
        public static final int common_google_signin_btn_icon_dark_pressed=0x7f020007;
        public static final int common_google_signin_btn_icon_light=0x7f020008;
        public static final int common_google_signin_btn_icon_light_disabled=0x7f020009;
        public static final int common_google_signin_btn_icon_light_focused=0x7f02000a;
        public static final int common_google_signin_btn_icon_light_normal=0x7f02000b;
        public static final int common_google_signin_btn_icon_light_pressed=0x7f02000c;
        public static final int common_google_signin_btn_text_dark=0x7f02000d;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f02000e;
        public static final int common_google_signin_btn_text_dark_focused=0x7f02000f;
        public static final int common_google_signin_btn_text_dark_normal=0x7f020010;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f020011;
        public static final int common_google_signin_btn_text_light=0x7f020012;
        public static final int common_google_signin_btn_text_light_disabled=0x7f020013;
        public static final int common_google_signin_btn_text_light_focused=0x7f020014;
        public static final int common_google_signin_btn_text_light_normal=0x7f020015;
        public static final int common_google_signin_btn_text_light_pressed=0x7f020016;
        public static final int common_ic_googleplayservices=0x7f020017;
        public static final int common_plus_signin_btn_icon_dark=0x7f020018;
        public static final int common_plus_signin_btn_icon_dark_disabled=0x7f020019;
        public static final int common_plus_signin_btn_icon_dark_focused=0x7f02001a;
        public static final int common_plus_signin_btn_icon_dark_normal=0x7f02001b;
        public static final int common_plus_signin_btn_icon_dark_pressed=0x7f02001c;
        public static final int common_plus_signin_btn_icon_light=0x7f02001d;
        public static final int common_plus_signin_btn_icon_light_disabled=0x7f02001e;
        public static final int common_plus_signin_btn_icon_light_focused=0x7f02001f;
        public static final int common_plus_signin_btn_icon_light_normal=0x7f020020;
        public static final int common_plus_signin_btn_icon_light_pressed=0x7f020021;
        public static final int common_plus_signin_btn_text_dark=0x7f020022;
        public static final int common_plus_signin_btn_text_dark_disabled=0x7f020023;
        public static final int common_plus_signin_btn_text_dark_focused=0x7f020024;
        public static final int common_plus_signin_btn_text_dark_normal=0x7f020025;
        public static final int common_plus_signin_btn_text_dark_pressed=0x7f020026;
        public static final int common_plus_signin_btn_text_light=0x7f020027;
        public static final int common_plus_signin_btn_text_light_disabled=0x7f020028;
        public static final int common_plus_signin_btn_text_light_focused=0x7f020029;
        public static final int common_plus_signin_btn_text_light_normal=0x7f02002a;
        public static final int common_plus_signin_btn_text_light_pressed=0x7f02002b;
        public static final int ic_launcher=0x7f02002c;
        public static final int twitter_icon=0x7f02002d;
    }
    public static final class id {
        public static final int adjust_height=0x7f09000d;
        public static final int adjust_width=0x7f09000e;
        public static final int auto=0x7f09001d;
        public static final int contact=0x7f09000a;
        public static final int dark=0x7f09001e;
        public static final int demote_common_words=0x7f090014;
        public static final int demote_rfc822_hostnames=0x7f090015;
        public static final int email=0x7f09000b;
        public static final int html=0x7f090010;
        public static final int icon_only=0x7f09001a;
        public static final int icon_uri=0x7f090000;
        public static final int index_entity_types=0x7f090016;
        public static final int instant_message=0x7f09000c;
        public static final int intent_action=0x7f090001;
        public static final int intent_activity=0x7f090002;
        public static final int intent_data=0x7f090003;
        public static final int intent_data_id=0x7f090004;
        public static final int intent_extra_data=0x7f090005;
        public static final int large_icon_uri=0x7f090006;
        public static final int light=0x7f09001f;
        public static final int match_global_nicknames=0x7f090017;
        public static final int none=0x7f09000f;
        public static final int omnibox_title_section=0x7f090018;
        public static final int omnibox_url_section=0x7f090019;
        public static final int plain=0x7f090011;
        public static final int rfc822=0x7f090012;
        public static final int standard=0x7f09001b;
        public static final int text1=0x7f090007;
        public static final int text2=0x7f090008;
        public static final int thing_proto=0x7f090009;
        public static final int url=0x7f090013;
        public static final int wide=0x7f09001c;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class string {
        public static final int a_helping_hand=0x7f040014;
        public static final int achievement_a_helping_hand=0x7f040015;
        public static final int achievement_diesel_tycoon=0x7f040016;
        public static final int achievement_fruits_of_your_labor=0x7f040017;
        public static final int achievement_green_thumb=0x7f040018;
        public static final int achievement_harvest_king=0x7f040019;
        public static final int achievement_mass_production=0x7f04001a;
        public static final int achievement_mobile_farmer=0x7f04001b;
        public static final int achievement_noise_disturbance=0x7f04001c;
        public static final int achievement_nouveau_riche=0x7f04001d;
        public static final int achievement_peasant=0x7f04001e;
        public static final int achievement_pots_of_gold=0x7f04001f;
        public static final int achievement_sower=0x7f040020;
        public static final int achievement_trucker=0x7f040021;
        public static final int achievement_very_frequent_driver=0x7f040022;
        public static final int achievement_wellheeled=0x7f040023;
        public static final int app_id=0x7f040024;
        public static final int app_name=0x7f040025;
        public static final int app_version=0x7f040026;
        public static final int common_google_play_services_enable_button=0x7f040000;
        public static final int common_google_play_services_enable_text=0x7f040001;
        public static final int common_google_play_services_enable_title=0x7f040002;
        public static final int common_google_play_services_install_button=0x7f040003;
        public static final int common_google_play_services_install_text_phone=0x7f040004;
        public static final int common_google_play_services_install_text_tablet=0x7f040005;
        public static final int common_google_play_services_install_title=0x7f040006;
        public static final int common_google_play_services_notification_ticker=0x7f040007;
        public static final int common_google_play_services_unknown_issue=0x7f040008;
        public static final int common_google_play_services_unsupported_text=0x7f040009;
        public static final int common_google_play_services_unsupported_title=0x7f04000a;
        public static final int common_google_play_services_update_button=0x7f04000b;
        public static final int common_google_play_services_update_text=0x7f04000c;
        public static final int common_google_play_services_update_title=0x7f04000d;
        public static final int common_google_play_services_updating_text=0x7f04000e;
        public static final int common_google_play_services_updating_title=0x7f04000f;
        public static final int common_google_play_services_wear_update_text=0x7f040010;
        public static final int common_open_on_phone=0x7f040011;
        public static final int common_signin_button_text=0x7f040012;
        public static final int common_signin_button_text_long=0x7f040013;
        public static final int diesel_tycoon=0x7f040027;
        public static final int fruits_of_your_labor=0x7f040028;
        public static final int ga_trackingId=0x7f040029;
        public static final int green_thumb=0x7f04002a;
        public static final int harvest_king=0x7f04002b;
        public static final int mass_production=0x7f04002c;
        public static final int mobile_farmer=0x7f04002d;
        public static final int noise_disturbance=0x7f04002e;
        public static final int nouveau_riche=0x7f04002f;
        public static final int package_name=0x7f040030;
        public static final int peasant=0x7f040031;
        public static final int pots_of_gold=0x7f040032;
        public static final int sower=0x7f040033;
        public static final int trucker=0x7f040034;
        public static final int very_frequent_driver=0x7f040035;
        public static final int well_heeled=0x7f040036;
    }
    public static final class style {
        public static final int Theme_AppInvite_Preview=0x7f050001;
        public static final int Theme_AppInvite_Preview_Base=0x7f050000;
    }
    public static final class styleable {
        public static final int[] AppDataSearch={
        };
        public static final int[] Corpus={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007
        };
        public static final int Corpus_corpusId=0;
        public static final int Corpus_corpusVersion=1;
        public static final int Corpus_contentProviderUri=2;
        public static final int Corpus_trimmable=3;
        public static final int Corpus_schemaOrgType=4;
        public static final int Corpus_semanticallySearchable=5;
        public static final int Corpus_documentMaxAgeSecs=6;
        public static final int Corpus_perAccountTemplate=7;
        public static final int[] FeatureParam={
            0x7f010008, 0x7f010009
        };
        public static final int FeatureParam_paramName=0;
        public static final int FeatureParam_paramValue=1;
        public static final int[] GlobalSearchCorpus={
            0x7f010010
        };
        public static final int GlobalSearchCorpus_allowShortcuts=0;
        public static final int[] GlobalSearchSection=new int[] {
            0x7f010011, 0x7f010012
        };
        public static final int GlobalSearchSection_sectionType=0;
        public static final int GlobalSearchSection_sectionContent=1;
        public static final int[] GlobalSearch=new int[] {
            0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
            0x7f01000e, 0x7f01000f
        };
        public static final int GlobalSearch_searchEnabled=0;
        public static final int GlobalSearch_searchLabel=1;
        public static final int GlobalSearch_settingsDescription=2;
        public static final int GlobalSearch_defaultIntentAction=3;
        public static final int GlobalSearch_defaultIntentData=4;
        public static final int GlobalSearch_defaultIntentActivity=5;
        public static final int[] IMECorpus={
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018
        };
        public static final int IMECorpus_inputEnabled=0;
        public static final int IMECorpus_sourceClass=1;
        public static final int IMECorpus_userInputTag=2;
        public static final int IMECorpus_userInputSection=3;
        public static final int IMECorpus_userInputValue=4;
        public static final int IMECorpus_toAddressesSection=5;
        public static final int[] LoadingImageView={
            0x7f010019, 0x7f01001a, 0x7f01001b
        };
        public static final int LoadingImageView_imageAspectRatioAdjust=0;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_circleCrop=2;
        public static final int[] Section=new int[] {
            0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,
            0x7f010020, 0x7f010021, 0x7f010022
        };
        public static final int Section_sectionId=0;
        public static final int Section_sectionFormat=1;
        public static final int Section_noIndex=2;
        public static final int Section_sectionWeight=3;
        public static final int Section_indexPrefixes=4;
        public static final int Section_subsectionSeparator=5;
        public static final int Section_schemaOrgProperty=6;
        public static final int SectionFeature[]={
            0x7f010023
        };
        public static final int SectionFeature_featureType=0;
        public static final int[] SignInButton={
            0x7f010024, 0x7f010025, 0x7f010026
        };
        public static final int SignInButton_buttonSize=0;
        public static final int SignInButton_colorScheme=1;
        public static final int SignInButton_scopeUris=2;
    };
}
