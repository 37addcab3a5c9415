package BrareBex;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GroupingXmlWriter extends IndexedPathWriter
{
	/**
	 * Enable writing with regard to node grouping
	 */
	private boolean groupMode = false;
	
	private boolean ascending = true;

	private boolean hasGroups = false;

	private Hashtable groupMap = null;
	
	/**
	 * Indicates, whether the aggregate column list is including a field with an
	 * array key like <path name="foo[1]">
	 */
	protected boolean hasArrayKey = false;

	/**
	 * Indicates, whether zero index remapping entries for array keys have been
	 * registered
	 */
	protected boolean hasZeroIndex = false;
	
	/**
	 * Indicates, whether the aggregate column list is including a field ending
	 * with a bracket segment like <path name="foo[RECORD]">
	 */
	protected boolean hasIndexSuffix = false;

	private ScopeStack buffer;

	private Hashtable<String, Vector<String>> pendingValues2;

	private String rootTag2;

	private boolean useOriginalNames = false;

	private Hashtable pendingKeys;

	private boolean hasPendingKeys;

	private Hashtable<String, String> emittedKeys;

	private TreeEntry currentGroup;

	private Vector<String> namesBuffer;

	private Vector<String> valuesBuffer;
	
	public GroupingXmlWriter(DatabaseSession fs) throws OAuthException
	{
		super(fs);

		groupMode = false;
		ascending = true;
		hasGroups = false;

		groupMap = null;

		buffer = new ScopeStack();
		pendingValues2 = new Hashtable<String, Vector<String>>();
		rootTag2 = null;
		useOriginalNames = false;
		pendingKeys = null;
		hasPendingKeys = false;
		emittedKeys = new Hashtable<String, String>();
		currentGroup = null;
		namesBuffer = new Vector<String>();
		valuesBuffer = new Vector<String>();
	}

	@Override
	public void configure(ArrayList<String> p) throws OAuthException
	{
		super.configure(p);
		if (!groupMode)
		{
			hasPendingKeys = false;
			if (pendingKeys != null)
			{
				pendingKeys.clear();
			}
			pendingKeys = null;
		}
	}

	@Override
	public void finish() throws OAuthException
	{
		if (hasGroups)
		{
			flushGroups();
		}
		super.finish();
	}

	@Override
	public void setValues(Hashtable fields) throws OAuthException
	{
		super.setValues(fields);

		if (groupMode)
		{
			// reset the collection of pending keys
			pendingKeys = new Hashtable(valueMap.size());
			Enumeration<?> keys = valueMap.keys();
			while (keys.hasMoreElements())
			{
				pendingKeys.put(keys.nextElement(), "");
			}
			hasPendingKeys = true;
		}
		else
		{
			hasPendingKeys = false;
		}
	}
	
	@Override
	public void aggregateValues(Hashtable fields) throws OAuthException
	{
		// set the internal table of aggregated columns which is used to identify
		// groups
	    this.groupMap = normalizeKeys(fields, this.strict, false);

	    this.hasGroups = this.groupMap != null && this.groupMap.size() > 0;
		if (this.hasGroups)
		{
			// collect information about modifiers to the keys
			String key, nakedKey;
			String omittedSuffix;
			int p;

			Enumeration keys = this.groupMap.keys();
			while (keys.hasMoreElements())
			{
				key = (String) keys.nextElement();

				// look for an attribute modifier
				omittedSuffix = "";
				p = key.indexOf('@'); // this assumes that the attribute sign
										// does
										// not appear within the tag itself.
				if (p > 0)
				{
					omittedSuffix = key.substring(p);
					key = key.substring(0, p);
				}

				// handle table name brackets like
				// <path name="table[RECORD]">
				if (!this.hasIndexSuffix && key.endsWith("]"))
				{
					this.hasIndexSuffix = true;
				}

				// check, if key has an array type key
				p = key.indexOf('[');
				if (p > 0)
				{
					hasArrayKey = true;
					// check, if key contains other than just a trailing zero index
					if (key.indexOf("[0]") < key.length() - 3)
					{
						hasZeroIndex = true;
						nakedKey = StringUtils.replace(key, "[0]", "");
						if (key.endsWith("[0]"))
						{
							// drop the trailing zero index
							key = key.substring(0, key.length() - 3);
						}
						this.indexRemap.put(nakedKey + omittedSuffix, key + omittedSuffix);
					}
				}
			}
		}
	}

	@Override
	public void onEndElement(String nsPrefix, String localName, String qName, boolean nsAware)
	{
		if (error != null)
		{
			return;
		}

		String basePath = this.pathBuilder.toString();

		int p;
		int i;

		try
		{
			if (this.groupMode)
			{
				this.closeGroup(nsPrefix, localName, qName, nsAware);
			}
		}
		catch (Exception e)
		{
			error = e;
			return;
		}

		// collect the information about the element
		super.onEndElement(nsPrefix, localName, qName, nsAware);

		// nothing more to do without a record path
		if (!this.builder.hasParent())
		{
			return;
		}

		try
		{
			if (this.hasGroups)
			{
				// This is a simple approach to get values of nested elements
				// contained in grouping tags. It tracks all valid tags within
				// the grouped scope in a simple field list.

				// populate the node's fields vector with the values of the currently
				// ending leaf element
				String leaf = this.xpath.toString();
				if (this.groupMap.containsKey(leaf) && (this.buffer.isEmpty() || !buffer.contains(leaf)))
				{
					// spill the contents to the current group entry's field list
					this.buffer.push(leaf);
				}

				// look for an array key reference for the ending leaf node
				if (this.hasArrayKey)
				{
					leaf = this.pathBuilder.toString();
					// look for a bracket remapping
					if (hasZeroIndex && this.indexRemap.containsKey(leaf))
					{
						// yes, redirect the output to an array key reference
						leaf = this.indexRemap.get(leaf);
					}

					if (this.groupMap.containsKey(leaf) && (this.buffer.isEmpty() || !buffer.contains(leaf)))
					{
						// spill the contents to the current group entry's field list
						this.buffer.push(leaf); 
					}

					// If the table name brackets are used, record the tag value
					// also
					if (hasIndexSuffix)
					{
						// add the index of the enclosing level to the path
						this.pathBuilder.appendIndex(elementNames.getCount(this.elementNames.size() - 2));
						
						// now look for an array key reference for the ending leaf
						// node
						leaf = this.pathBuffer.toString();

						// trim the last path segment to restore the previous scope
						this.pathBuilder.rewind();
						
						if (this.groupMap.containsKey(leaf) && (this.buffer.isEmpty() || !buffer.contains(leaf)))
						{			
							// spill the contents to the current group entry's field
							// list
							this.buffer.push(leaf); 
						}
					}
				}

				if (!this.buffer.isEmpty())
				{
					// close the tag
					this.buffer.endAll(localName);
					
					if (parser.getAttributeCount() > 0)
					{
						// obtain the collected field values and store them in the
						// correct fashion
						p = parser.getAttributeCount();
						for (i = 0; i < p; i++)
						{
							buffer.addPropertyAll(parser.getAttributeName(i), parser.getAttributeValue(i));
						}// next param
					}// endif attributes present
				}
			}// endif aggregate mode
			
			if (this.groupMode)
			{
				this.openGroup(basePath, nsPrefix, localName, qName, nsAware);
			}

		}
		catch (Exception e)
		{
			error = e;
		}
	}

	@Override
	public void onStartElement(String nsPrefix, String localName, String qName, boolean nsAware)
	{
		if (error != null)
		{
			return;
		}

		try
		{
			if (!this.buffer.isEmpty())
			{
				this.buffer.appendText(textBuffer.toString());

				this.buffer.rewind();
				while (this.buffer.hasNext())
				{
					// check, if the name exists in the pending children list
					if (this.pendingValues2.containsKey(this.buffer.getKey()))
					{
						this.pendingValues2.get(this.buffer.getKey()).add(this.buffer.getValue());
					}
					else
					{
						// add child name to the pending children hash
						Vector list = new Vector();
						list.add(this.buffer.getValue());
						this.pendingValues2.put(this.buffer.getKey(), list);
					}
					this.buffer.next();
				}
			}

			// append the opening tag to the currently collected grouped xml
			if (this.currentGroup != null)
			{
				this.currentGroup.appendValue(textBuffer.toString());
				this.currentGroup.end();

				// check, if the name exists in the pending children list
				if (this.pendingValues2.containsKey(this.currentGroup.getName()))
				{
					this.pendingValues2.get(this.currentGroup.getName()).add(this.currentGroup.toString());
				}
				else
				{
					// no, the group is empty and has no offspring yet -> add self
					// to list
					if (this.emittedKeys.containsKey(this.currentGroup.getName()))
					{
						Vector list = new Vector();
						list.add(this.currentGroup.toString());
						this.pendingValues2.put(this.currentGroup.getName(), list);
					}
				}
			}

			// check, if pending record nodes are waiting for output
			if (this.builder.hasParent() && this.pendingValues2.size() > 0)
			{
				if (xpath.equalsBuffer(this.builder.getCurrentName()))
				{
					// flush pending items
					this.flushGroups();
				}
			}

			super.onStartElement(nsPrefix, localName, qName, nsAware);
		}
		catch (Exception e)
		{
			error = e;
		}
	}

	@Override
	protected void flushItems() throws OAuthException
	{
		// check, if pending record nodes are waiting for output
		if (this.builder.hasParent() && this.pendingValues2.size() > 0)
		{
			this.flushGroups();
		}

		super.flushItems();
	}
	
	@Override
	protected void emitText(String value) throws OAuthException
	{
		// eliminate all paths and path segments from the pending key list
		this.clearPendingKeys();

		if (this.hasPendingKeys)
		{
			// look for a pending key 
			String path = this.pathBuilder.toString();
			if (this.indexRemap.containsKey(path))
			{
				path = this.indexRemap.get(path);
			}

			if (this.emittedKeys.containsKey(path))
			{
				// write node by combining all aggregated columns
				super.emitNode(value, true);
				return;
			}
		}
		
		// no, an unrelated node -> base method
		super.emitText(value);
	}

	private void flushGroups() throws OAuthException
	{
		String key, qName;
		Object vKey;
		Vector values;
		StringBuilder sValue;
		boolean wrap;

		// spill all recorded nodes
		Enumeration keys = this.pendingValues2.keys();
		while (keys.hasMoreElements())
		{
			key = (String) keys.nextElement();

			// obtain the data elements of the key within a vector
			values = this.pendingValues2.get(key);

			// iterate over the vector and concatenate the elements to a string
			// value
			sValue = new StringBuilder();

			// determine whether a root tag wraps the group values
			wrap = !StringUtils.isEmpty(this.rootTag2);
			
			if (wrap)
			{
				// add opening wrapper tag
				sValue.append("<").append(this.rootTag2).append(">");
			}// endif

			for (Object value : values)
			{
				sValue.append((String) value);
			}// next k

			if (wrap)
			{
				// add closing wrapper tag
				sValue.append("</").append(this.rootTag2).append(">");
			}// endif

			// issue the record node

			// obtain xml tag name. use the one from grouping clause or the
			// column list
			vKey = null;
			if (this.useOriginalNames && this.groupMap.containsKey(key))
			{
				qName = (String) groupMap.get(key);
			}
			else
			{
				qName = (String) this.valueMap.get(key);
			}
			this.builder.addColumn(key, qName, sValue.toString());
		}// next key

		// reset internal values hash
		this.pendingValues2.clear();
	}

	private void clearPendingKeys() throws OAuthException
	{
		// from the pending keys list:
		// - find out, if the current path has any keys present
		// - remove the key if present

		if (!hasPendingKeys || this.pendingKeys == null)
		{
			return;
		}

		String curPath = xpath.toString();

		String pendingKey;

		// fixed type
		if (this.pendingKeys.containsKey(curPath))
		{
			this.pendingKeys.remove(curPath);
		}

		// first key of an array -> map to the key without zero index 
		curPath = this.pathBuilder.toString();
		if (hasZeroIndex && this.indexRemap.containsKey(curPath))
		{
			curPath = this.indexRemap.get(curPath);
		}
		
		// variable length array items -> check for indexed fields, too
		if (this.hasIndexedFields)
		{
			pendingKey = curPath + "[" + this.elementNames.getTopCount() + "]";
			if (this.pendingKeys.containsKey(pendingKey))
			{
				this.pendingKeys.remove(pendingKey);
			}// endif query succeeds
		}

		// tail part of an array -> check for bracketed fields
		if (this.hasBracketFields && this.pendingKeys.containsKey(curPath))
		{
			this.pendingKeys.remove(curPath);
		}// endif query succeeds

		// check, if the list has any key left
		if (this.pendingKeys.size() == 0)
		{
			this.pendingKeys = null;
			this.hasPendingKeys = false;
		}
	}

	private void closeGroup(String nsPrefix, String localName, String qName, boolean nsAware) throws OAuthException
	{
		if (!this.hasPendingKeys || this.emittedKeys.size() == 0 || this.currentGroup == null
				|| !this.pendingValues2.containsKey(this.currentGroup.getName()))
		{
			return;
		}

		String curPath;

		// build the path of the ending element, including the current array index
		if (this.pathBuilder.markDepth() > 0)
		{
			if (this.elementNames.getTopCount() > 0)
			{
				this.pathBuilder.appendIndex(this.elementNames.getTopCount());
			}
			this.pathBuilder.appendSegment(localName);
			curPath = this.pathBuilder.toString();

			this.pathBuilder.rewind();
			if (this.elementNames.getTopCount() > 0)
			{
				this.pathBuilder.rewind();// array index
			}
		}
		else
		{
			this.xpath.appendSegment(localName);
			curPath = this.xpath.toString();
			
			this.xpath.rewind();
		}

		if (PathBuilder.pathEquals(this.currentGroup.getName(), curPath) || !this.pendingValues2.containsKey(this.currentGroup.getName()))
		{
			return;
		}

		// spill all stored values of the group's lower level nodes
		Vector values = this.pendingValues2.get(this.currentGroup.getName());
		StringBuilder sValue = new StringBuilder();
		for (Object value : values)
		{
			sValue.append((String) value);
		}

		// issue the row node
		this.builder.addColumn(this.currentGroup.getName(), (String) this.valueMap.get(this.currentGroup.getName()),
				sValue.toString());

		// remove nodes from pending children list and the current group mark
		this.pendingValues2.remove(this.currentGroup.getName());
		this.currentGroup.clear();
		this.currentGroup = null;
	}

	private void openGroup(String basePath, String nsPrefix, String localName, String qName, boolean nsAware) throws OAuthException
	{
		if (!this.hasPendingKeys)
		{
			// no key columns configured
			return;
		}

		String key;

		boolean isChild = false;

		// Avoid testing trivial cases
		if (this.currentPath2.length() > this.builder.getCurrentName().length())
		{
			// Check, if the current path is a group leader path, which must
			// appear as a tag itself
			if (this.groupMap.containsKey(this.currentPath2))
			{
				if (this.valueMap.containsKey(this.currentPath2))
				{
					if (this.buffer.isEmpty() || !this.buffer.contains(this.currentPath2))
					{
						// start recording the grouped node in a temp buffer
						this.buffer.push(this.currentPath2);
						
						// supply the fields of the header node, too
						this.buffer.setName(this.currentPath2.substring(this.currentPath2.lastIndexOf('/') + 1), this.buffer.size() - 1);
						if (this.namesBuffer.size() > 0)
						{
							for (int j = 0; j < this.namesBuffer.size(); j++)
							{
								this.buffer.addProperty(this.namesBuffer.get(j), this.valuesBuffer.get(j), this.buffer.size() - 1);
							} //next j
						}
						this.pendingKeys = null;

						isChild = true;
					}					
				}// endif key present in grouping clause

				// try names with bracketed tags
				if (this.hasBracketFields)
				{
					if (this.hasZeroIndex && this.indexRemap.containsKey(basePath))
					{
						basePath = this.indexRemap.get(basePath);
					}

					if (this.valueMap.containsKey(basePath))
					{
						if (this.buffer.isEmpty() || !this.buffer.contains(basePath))
						{
							// start recording the grouped node in a temp buffer
							this.buffer.push(basePath);
							
							// supply the fields of the header node, too
							this.buffer.setName(this.currentPath2.substring(this.currentPath2.lastIndexOf('/') + 1), this.buffer.size() - 1);
							if (this.namesBuffer.size() > 0)
							{
								for (int j = 0; j < this.namesBuffer.size(); j++)
								{
									this.buffer.addProperty(this.namesBuffer.get(j), this.valuesBuffer.get(j), this.buffer.size() - 1);
								} //next j
							}
							this.pendingKeys = null;

							isChild = true;
						}
					}// endif key present in grouping clause

					// check, if any indexed items are in the grouping clause
					if (this.hasIndexedFields)
					{
						basePath += "[" + this.elementNames.getCount(this.elementNames.size() - 2) + "]";
						if (this.valueMap.containsKey(basePath))
						{
							if (this.buffer.isEmpty() || !this.buffer.contains(basePath))
							{
								// start recording the grouped node
								this.buffer.push(basePath);

								// supply the fields of the header node, too
								this.buffer.setName(this.currentPath2.substring(this.currentPath2.lastIndexOf('/') + 1), this.buffer.size() - 1);
								if (this.namesBuffer.size() > 0)
								{
									for (int j = 0; j < this.namesBuffer.size(); j++)
									{
										this.buffer.addProperty(this.namesBuffer.get(j), this.valuesBuffer.get(j), this.buffer.size() - 1);
									} //next j
								}
								this.pendingKeys = null;

								isChild = true;
							}
						}// endif key present in grouping clause
					}// endif indexed fields present
				}// endif bracketed fields
			}// endif group context

			if (parser.getAttributeCount() > 0)
			{
				this.namesBuffer.clear();
				this.valuesBuffer.clear();

				int p = parser.getAttributeCount();
				for (int i = 0; i < p; i++)
				{
					this.namesBuffer.add(parser.getAttributeName(i));
					this.valuesBuffer.add(parser.getAttributeValue(i));
				}// next param
			}

			if (isChild && this.currentGroup != null)
			{
				// the node belongs to a child group, finish the current group
				this.currentGroup.close();
				this.currentGroup = null;
			}
		}// endif new group context
			
		if (!isChild)
		{
			// Check, if the current path starts a new group
			key = this.pathBuilder.toString();	
			if (this.indexRemap.containsKey(key))
			{
				key = this.indexRemap.get(key);
			}
			
			if (this.valueMap.containsKey(key) && !this.groupMap.containsKey(xpath.toString()))
			{
				// is the current tag a table row tag?
				if (this.elementNames.getTopCount() > 0)
				{
					// make it a "collecting" group tag
					// check, if the group key was already present
					if (!this.emittedKeys.containsKey(key))
					{
						// remember the group key's tag name
						this.emittedKeys.put(key, this.builder.getCurrentName());
						this.builder.pushNode(key);
						
						// check, if a previous group exists
						if (this.currentGroup != null)
						{
							// flush record and reset field list
							Vector list = new Vector();
							list.add(this.currentGroup.toString());
							this.pendingValues2.put(this.currentGroup.getName(), list);
							
							// finish the group record
							this.currentGroup.close();
						}

						this.pendingKeys = null;
					}
				}// endif last index > zero

				// prepare buffers for recording child elements
				this.currentGroup = new TreeEntry(key, this.ascending);
				this.currentGroup.writeValue(localName);
				// supply the field values of the context node, too
				if (parser.getAttributeCount() > 0)
				{
					this.namesBuffer.clear();
					this.valuesBuffer.clear();

					int p = parser.getAttributeCount();
					for (int i = 0; i < p; i++)
					{
						this.currentGroup.addAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
						this.namesBuffer.add(parser.getAttributeName(i));
						this.valuesBuffer.add(parser.getAttributeValue(i));
					}// next param
				}//endif attributes
			}// endif key in grouping clause and not indexed key
			else if (this.valueMap.containsKey(this.xpath.toString()))
			{
				if (parser.getAttributeCount() > 0)
				{
					// store the group's field values, as we might need them
					// for leading group elements occurring within the record
					// scope
					this.namesBuffer.clear();
					this.valuesBuffer.clear();

					int p = parser.getAttributeCount();
					for (int i = 0; i < p; i++)
					{
						this.namesBuffer.add(parser.getAttributeName(i));
						this.valuesBuffer.add(parser.getAttributeValue(i));
					}// next param
				}//endif attributes
			}
		}// endif not member of a child group or a group itself

		if (!this.buffer.isEmpty())
		{
			// close the tag in the recording buffer
			this.buffer.endAll(localName);

			if (parser.getAttributeCount() > 0)
			{
				int p = parser.getAttributeCount();
				for (int i = 0; i < p; i++)
				{
					this.buffer.addPropertyAll(parser.getAttributeName(i), parser.getAttributeValue(i));
				}// next param
			}
		}
	}
	
}
