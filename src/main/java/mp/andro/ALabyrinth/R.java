package mp.andro.ALabyrinth;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ball=0x7f020000;
        public static final int black=0x7f020001;
        public static final int drevo_1=0x7f020002;
        public static final int drevo_1a=0x7f020003;
        public static final int drevo_2=0x7f020004;
        public static final int icon=0x7f020005;
        public static final int logo=0x7f020006;
        public static final int one=0x7f020007;
        public static final int red=0x7f020008;
        public static final int tile=0x7f020009;
        public static final int title=0x7f02000a;
    }
    public static final class id {
        public static final int ATemplate=0x7f060002;
        public static final int ad=0x7f060001;
        public static final int text=0x7f060000;
    }
    public static final class layout {
        public static final int adds=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class raw {
        public static final int ball=0x7f040000;
        public static final int fall=0x7f040001;
        public static final int wall=0x7f040002;
    }
    public static final class string {
        public static final int ad_text=0x7f050025;
        public static final int app_name=0x7f050000;
        public static final int gui_arm=0x7f050021;
        public static final int gui_arm2=0x7f05001f;
        public static final int gui_back=0x7f05000b;
        public static final int gui_choose=0x7f05000e;
        public static final int gui_continue=0x7f05000d;
        public static final int gui_destroyed=0x7f050012;
        public static final int gui_detailhigh=0x7f050018;
        public static final int gui_detaillow=0x7f050017;
        public static final int gui_exit=0x7f050001;
        public static final int gui_level=0x7f050009;
        public static final int gui_lost=0x7f050007;
        public static final int gui_menu=0x7f05001a;
        public static final int gui_mission=0x7f05000f;
        public static final int gui_new=0x7f05000a;
        public static final int gui_ok=0x7f050024;
        public static final int gui_options=0x7f050002;
        public static final int gui_play=0x7f050004;
        public static final int gui_pts=0x7f050023;
        public static final int gui_quad=0x7f050010;
        public static final int gui_resetgame=0x7f050026;
        public static final int gui_resume=0x7f050019;
        public static final int gui_score=0x7f050005;
        public static final int gui_sh2=0x7f050020;
        public static final int gui_shield=0x7f05001d;
        public static final int gui_soundoff=0x7f050016;
        public static final int gui_soundon=0x7f050015;
        public static final int gui_tap=0x7f05001c;
        public static final int gui_time=0x7f050011;
        public static final int gui_trophy=0x7f05000c;
        public static final int gui_unlimited=0x7f050003;
        public static final int gui_upgrade=0x7f05001b;
        public static final int gui_viboff=0x7f050014;
        public static final int gui_vibon=0x7f050013;
        public static final int gui_wave=0x7f050006;
        public static final int gui_wea=0x7f050022;
        public static final int gui_wea2=0x7f05001e;
        public static final int gui_win=0x7f050008;
    }
}
