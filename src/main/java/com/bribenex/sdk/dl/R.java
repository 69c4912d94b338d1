package com.bribenex.sdk.dl;

public final class R {
	private R() {
	}

	public static final class anim {
		public static final int dcn_left_in = 0x7f010000;
		public static final int dcn_left_out = 0x7f010001;

		private anim() {
		}
	}

	public static final class drawable {
		public static final int dcn_animation_splash = 0x7f020000;
		public static final int dcn_sdk_loading01 = 0x7f020001;
		public static final int dcn_sdk_loading02 = 0x7f020002;
		public static final int dcn_sdk_loading03 = 0x7f020003;
		public static final int dcn_sdk_loading04 = 0x7f020004;
		public static final int dcn_sdk_loading05 = 0x7f020005;
		public static final int dcn_sdk_splash = 0x7f020006;

		private drawable() {
		}
	}

	public static final class id {
		public static final int dcn_init_img = 0x7f030000;
		public static final int dcn_init_msg = 0x7f030001;
		public static final int dcn_splash_img_frame = 0x7f030002;
		public static final int dcn_splash_linear = 0x7f030003;
		public static final int dcn_version_tv = 0x7f030004;

		private id() {
		}
	}

	public static final class layout {
		public static final int dcn_sdk_splash = 0x7f040000;

		private layout() {
		}
	}

	public static final class string {
		public static final int dcn_frame_version_name = 0x7f050000;
		public static final int dcn_full_version = 0x7f050001;
		public static final int dcn_init_msg = 0x7f050002;
		public static final int dcn_update_plugin_failed = 0x7f050003;
		public static final int dcn_update_plugin_finish = 0x7f050004;
		public static final int dcn_update_plugin_md5_failed = 0x7f050005;
		public static final int dcn_update_plugin_progress = 0x7f050006;
		public static final int dcn_update_plugin_sign_failed = 0x7f050007;
		public static final int dcn_version_name = 0x7f050008;

		private string() {
		}
	}

	public static final class style {
		public static final int dcn_dialogWindowAnim = 0x7f060000;
		public static final int dcn_dialog_activity = 0x7f060001;
		public static final int dcn_float_activity = 0x7f060002;
		public static final int dcn_full_screen_activity = 0x7f060003;

		private style() {
		}
	}

	public static final class xml {
		public static final int dcn_fileprovider_paths = 0x7f070000;
		public static final int network_security_config = 0x7f070001;

		private xml() {
		}
	}
}
