package BrareBex;

public class IntValue {
	int value;
	
	public IntValue(int v){	this.value = v;	}
	
	public int getValue(){
		return value;
	}
	
	/**
	 * Parse Integer From String
	 * 
	 * @param value String to parse
	 * @return Integer parsed
	 * @throws NumberFormatException
	 */
	public static int parseValue(String value)
		throws NumberFormatException {
		
		return Integer.parseInt(value);
	}
}
