package BrareBex;

public class SybaseDialect extends SqlDialect {
	
    public SybaseDialect(java.sql.Connection config) {
        super(config);
    }
    
    @Override
    public String getProductName() {
        return "Sybase";
    }
    
    /**
     * Returns true if the specified driver name refers to Sybase.
     * @param driverName
     * @return true if the driver is a Sybase driver.
     */
    public static boolean isSybaseDriver(String driverName) {
    	
		// Check if there is a driver.
		if(TextUtil.isEmpty(driverName)) {
			return false;
		}
    	
    	// Check if a sybase name is set.
		return TextUtil.contains(driverName, "sybase", true) ||
       TextUtil.contains(driverName, "cdata.jdbc.sybase.SybaseDriver", true);
    	
    }
	
    @Override
	protected boolean isUnsignedType(String name) {
    	
		if(TextUtil.equalsIgnoreCase(name, "UNSIGNED BIGINT")) {
			return true;
		} else if(TextUtil.equalsIgnoreCase(name, "UNSIGNED INT") ||
				TextUtil.equalsIgnoreCase(name, "UNSIGNED INTEGER")) {
			return true;
		} else if(TextUtil.equalsIgnoreCase(name, "TINYINT")) {
			return true;
		}
		
		return false;
		
	}
			
}
