package BrareBex;

import java.util.Hashtable;

public class JsonStreamer extends JsonXPathReader {

	// Depth limit for collecting nested paths.  0 if not used, negative for no limit
	protected int maxDepth = 0;

	protected boolean expectObject = true;

	// True if we are recording a list of the types of the paths in the json
	protected boolean recordTypes = false;

	// Holds the currently open paths and the text collected for them
	protected NestedTextStack pathTracker = new NestedTextStack();
	
	protected StringBuffer textBuffer = new StringBuffer();

	// Path of the current array member, including array indexes
	protected PathBuilder arrayBuffer;

	protected StringBuilder builder;

	protected Hashtable<String, String> typeMap = new Hashtable<String, String>();

	public JsonStreamer(DatabaseSession settings) throws OAuthException{
		super(settings);
		arrayBuffer = new PathBuilder(xpathEngine);
		builder = arrayBuffer.getBuffer();
		
		pathBuilder.setStreaming(true); 
	}

	// Element maps are not supported by the streaming reader
	@Override
	public void setLookupTable(Hashtable paths) throws OAuthException{
		throw ErrorFactory.wrap(new ErrorInfo(ErrorCategory.DATA_SOURCE, "ElementMap is not available here.  Please use JsonStream, JsonStreamIndexed or JsonStreamAggregates"));
	}
		
	@Override
	public void onText(String text){
		super.onText(text);
		
		try {
			// Save text for later while a path is open
			if(!pathTracker.isEmpty()){
				textBuffer.append(text);
			}
		} catch (Exception e) {
			error = e;
		}

	}
	
	@Override
	public void onStartToken(String token){

		if(error != null){
			return;
		}
		
		super.onStartToken(token);
		
		token = normalizeToken(token);
	
		// Quit if nothing interesting
		if(!pathBuilder.hasParent()){
			return;
		}
	
		// An array opening exactly at a repeating root path is not opened up
		if(!hasRepeatPaths || !arrayOpen || stackBuilder.length() != pathBuilder.getCurrentName().length()) {
		
			try{
				if(pathTracker.isEmpty()){
					
					if(objectOpen && !expectObject){
						
						// Check to see if current -- which is the path we just "opened" -- is below our path specification
						if(stackBuilder.length() > pathBuilder.getCurrentName().length()){
							String path = stackBuilder.toString();
							// Push the whole thing
							pathTracker.push(path);
							if(recordTypes){
								typeMap.put(path, "object");
							}							
						}					
					}
					else if(arrayOpen && stackBuilder.length() > pathBuilder.getCurrentName().length()){
						
						String path = stackBuilder.toString();

							// Push the whole thing
							pathTracker.push(path);
							if(recordTypes){
								typeMap.put(path, "array");
							}							
	
							if(configureParser()){
								
								if(arrayBuffer.length() > 0){
									// Something is already in the array buffer; append the current token
									arrayBuffer.appendSegment(tokenAt(parser.count() - 2, null));
								}
								else{
									arrayBuffer.appendRaw(path);
								}	
							}
												
					}

				}
				else {
					if(arrayBuffer.length() > 0){
						
						if(arrayOpen || objectOpen){
							int c = parser.count() -2;
							// Skip repeated array tokens
							while(isRepeatedToken(parser, c)){
								c -= 1;
							}
							
							// Anything deeper than the max level is not collected
							if(withinDepth(parser.getIntAt(c))){

								// set the array index before we take the value
								if(parser.getStringAt(c).equals("[")){
									arrayBuffer.appendIndex(parser.getIntAt(c));
								}
								else{
									arrayBuffer.mark();
								}

								if(pathTracker.size() < 2){
									if(objectOpen && !expectObject){
										
										String path = arrayBuffer.toString();
										// Push the whole thing
										pathTracker.push(path);
										if(recordTypes){
											typeMap.put(path, "array");
										}							
									}					
									else if(arrayOpen && configureParser()){
											
										String path = arrayBuffer.toString();

											// Push the whole thing
											pathTracker.push(path);
											if(recordTypes){
												typeMap.put(path, "array");
											}							
												
									}
														
								}

															
							}
							else{
								arrayBuffer.reset();
							}

						}
						else{
							arrayBuffer.appendSegment(token);
						}
					}

				}
				
				// Once paths are open, add the normalized token to all of them
				if(!pathTracker.isEmpty()){
					if(arrayOpen){
						pathTracker.appendToAll(tokenAt(parser.count() - 2, null));
					}
					else if(objectOpen){
						pathTracker.appendAllEscaped(tokenAt(parser.count() - 2, null));
					}
								 
				}
			}catch(Exception ex){
				error = ex;
			}
		}
	}
	
	@Override
	public void onEndToken(String token){

		try{
			String name = normalizeToken(token);
			
			boolean noName = TextUtil.isEmpty(name);
			if(!pathTracker.isEmpty()){

				// Handle end array
				if(name.equals("]")){
					
					pathTracker.closeAll();

					if(pathTracker.topFlag()){
						// Record current path
						record(pathTracker.topText(), pathTracker.topString());
						// Clear the flag
						pathTracker.pop();
						pendingArray = false;
					}
				}
				// Handle end object
				else if(name.equals("}")){
					
					pathTracker.endAll();
					
					if(pathTracker.topFlag()){
					
						// Record current path
						record(pathTracker.topText(), pathTracker.topString());
						// Clear the flag
						pathTracker.pop();
					}
				}
				else if(noName || parser.getDepth() != 0 && parser.getDepth() != 1){
	
					if(pathTracker.size() < 2 && arrayBuffer.length() > 0){
						if(noName){
							int idx = parser.getIntAt(parser.count() - 1);
							if(withinDepth(idx)){
								// Set the leaf buffer
								arrayBuffer.appendIndex(idx);
								record(arrayBuffer.toString(), currentValue);
								// NOTE:  Must do a complete rewind here
								arrayBuffer.rewind();								
							}
						}
						else{
							// Record the actual value using the arraybuffer which has the full path spec
							record(arrayBuffer.toString(), currentValue);
						}						
					}

					if(!pathTracker.topFlag()){
						// Replace the name with the collected text in all open paths
						pathTracker.replaceAll(name, textBuffer.toString());
					}
				}
			}
			else {
				if(noName && stackBuilder.length() == pathBuilder.getCurrentName().length()){
					int idx = parser.getIntAt(parser.count() - 1);
					// Anything deeper than the max level is not collected
					if(withinDepth(idx)){
						stackBuilder.appendIndex(idx);
						record(stackBuilder.toString(), currentValue);
						// NOTE:  Must do a complete rewind
						stackBuilder.rewind();
					}
				}													


			}

			if(!noName){
				arrayBuffer.rewind();
			}
	
			super.onEndToken(token);

		}catch (Exception ex){
			error = ex;
		}
		finally{
			textBuffer.setLength(0);
		}

	}

	@Override
	protected void emitValue(String columnName) throws OAuthException{
		
		String path = stackBuilder.toString();
		
		// Remember the value of a paging column
		if(!pageEmitted){			
			if(nameList.size() > 0 && PathBuilder.containsPath(nameList, path)){
				lastValue = currentValue;
			}
			
		}		

		if(pathBuilder.hasParent() && pathTracker.isEmpty()){
			pathBuilder.addColumn(path, currentValue);
		}
		
	}

	
	protected void record(String path, String value) throws OAuthException{
		
		pathBuilder.addColumn(path, value);
	}

	private boolean configureParser(){
		
		return maxDepth != 0;
	}
	
	// An array item level has no name of its own
	private boolean isRepeatedToken(JsonWriter parser, int idx){
		return idx >= 0 && TextUtil.isEmpty(parser.getStringAt(idx));
	}

	private boolean withinDepth(int idx){
		return maxDepth < 0 || idx < maxDepth;
	}
	
}
