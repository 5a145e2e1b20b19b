package com.talnobex.components.thpagent;

public final class R {

	private R() {}
	
	public static final class raw {
		private raw() { }

		public static final int devcert_server_cert = 2131755009;
		public static final int getat_server_cert = 2131755010;
		public static final int lta = 2131755011;
		public static final int mwgetat = 2131755012;
		public static final int sdta = 2131755038;
	}
	
	public static final class string {
		private string() { }
		public static final int branch = 2131820598;
	}
	
	public static final class integer {
		private integer() { }
		public static final int revision = 2131427353;
	}
	
	
}
