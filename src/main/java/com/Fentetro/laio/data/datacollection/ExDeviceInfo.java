package com.fentetro.laio.data.datacollection;

/**
 * Device details sent along with click and login reports. Every field is a String, even the 0/1
 * and 0/1/-1 flags, so they are set and compared as text. Any field not assigned stays null.
 */
public class ExDeviceInfo {

	/**
	 * Mobile Endpoint 
	 * Mobile : Android/Ios
	 */
	public String Platform;
	/**
	 * OSVersion
	 * Android/Ios version number
	 */
	public String OSVersion;
		/**
	 * OSAddtionalInfo
	 * Android/Ios Security information such as mutable platform
	 */
				public String OSAddtional;

	/**
	 * JavaSupport
	 */
	public String JavaSupport;
	
						/**
	 * MobileType
			 */
	public String IsMobileDevice;
	
	/**
	 * MobileJailbreakInfo
	 * Ios Whether jailbreak
	 */
	
	public String IsJailbroken;
	
	/**
	 * DeviceName
	 */
	public String DeviceName;
	
		/**
	 * DefaultSystemBrowser
	 * Android/Ios 
	 */	
	public String DefaultBrowser;	
	
	/**
	 * Network
	 * GPS&Wifi
	 */
			public String Network;


	/**
	 * BluetoothInfo
	 * 0/1/-1
	 */
	
	public String HaveBt;
		
	/**
	 * HaveWifi
	 * 0/1
	 */
	
	public String HaveWifi;
		
	/**
	 * HaveGPS
	 * 0/1
	 */
	
	public String HaveGPS;	
		
	
	/**
	 * HaveGravity
	 * 0/1
	 */
	public String HaveGravity;	
		
		
	/**
	 * deviceId (Set it yourself!)
	 * Android/Ios Span (used for AD push),Which can be added on demand
	 */
		public String DeviceID;
	
	/**
	 * DeviceOwner (Set it yourself!)
	 * Android/Ios Owning user (request once for each letter)
	 */
		public String UserIdentifier;

		
	/**
	 * Installed Flashversion (Set it yourself!)
		 */
		public String Flashversion;

	
	/**
	 * SuportedLanguage (Set it yourself!)
	 * The phone supports languages (write only the mainstream write is fine)
	 */
		public String Language;

		
	/**
	 * ClientNetworkAttribute (Set it yourself!)
	 * Cell phone support protocol
	 */
		public String ServiceVersion;

		
	/**
	 * ClientNetworkProvider (Set it yourself!)
	 * Carrier information
	 */
		public String ServiceSupplier;

		
	/**
	 * ClientIP (Set it yourself!)
	 */
		public String ClientIP;
		
		
	/**
	 * WifiMac (Set it yourself!)
	 */
		public String WifiMac;

		
	/**
	 * Longitude (Set it yourself!)
	 */
		public String Longitude;

		
				/**
	 * Latitude (Set it yourself!)
	 */
		public String Latitude;

		
				/**
	 * Date (Set it yourself!)
	 */
		public String Date;

			
	/**
	 * Country (Set it yourself!)
	 */
		public String Country;

		
				/**
	 * Region (Set it yourself!)
	 */
		public String Region;

		
				/**
	 * City (Set it yourself!)
	 */
		public String City;

		
				/**
	 * PostCode (Set it yourself!)
	 */
		public String PostCode;

		/**
		 * Street (Set it yourself!)
		 */
		public String Street;
				
		
		/**
	 * StreetNO (Set it yourself!)
	 */
		public String StreetNO;
				
		
		/**
	 * IMEI (Set it yourself!)
	 */
		public String IMEI;

		
				/**
	 * IMSI (Set it yourself!)
	 */
		public String IMSI;

		
		/**
	 * Name (Set it yourself!)
	 */
		public String Name;

		
	/**
	 * ModuleName (Set it yourself!)
	 */
		public String ModuleName;

		
		/**
	 * Resolution (Set it yourself!)
		 */
		public String Resolution;
		
		
			/**
			 * Salt, ProductKey and Version carry no notes of their own. Like the rest, they are
			 * plain public Strings that this class never fills or checks.
			 */
			public String Salt;

			
			
			public String ProductKey;

			public String Version;

		
	
	
}
