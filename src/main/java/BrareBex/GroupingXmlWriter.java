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
	public void finishRow() throws OAuthException
	{
		if (hasGroups)
		{
			flushGroups();
		}
		super.finishRow();
	}

	@Override
	public void setValues(Hashtable fields) throws OAuthException
	{
		super.setValues(fields);

		if (pushDown)
		{
			// reset the collection of pending keys
			pendingKeys = new Hashtable(columns.size());
			Enumeration<?> keys = columns.keys();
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
	    this.groupMap = normalizeKeys(fields, this.keyAliases, false);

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
	public void endTag(String nsPrefix, String localName, String qName, boolean nsAware)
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
		super.endTag(nsPrefix, localName, qName, nsAware);

		// nothing more to do without a record path
		if (!this.output.hasRecordPath())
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
				String leaf = this.tagPath.toString();
				if (this.groupMap.containsKey(leaf) && (this.buffer.isEmpty() || !buffer.contains(leaf)))
				{
					// spill the contents to the current group entry's field list
					this.buffer.open(leaf);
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
						this.buffer.open(leaf); 
					}

					// If the table name brackets are used, record the tag value
					// also
					if (hasIndexSuffix)
					{
						// add the index of the enclosing level to the path
						this.pathBuilder.push(indexStack.get(this.indexStack.size() - 2));
						
						// now look for an array key reference for the ending leaf
						// node
						leaf = this.pathBuffer.toString();

						// trim the last path segment to restore the previous scope
						this.pathBuilder.pop();
						
						if (this.groupMap.containsKey(leaf) && (this.buffer.isEmpty() || !buffer.contains(leaf)))
						{			
							// spill the contents to the current group entry's field
							// list
							this.buffer.open(leaf); 
						}
					}
				}

				if (!this.buffer.isEmpty())
				{
					// close the tag
					this.buffer.close(localName);
					
					if (hasAttributes)
					{
						// obtain the collected field values and store them in the
						// correct fashion
						p = attributes.getLength();
						for (i = 0; i < p; i++)
						{
							buffer.addField(attributes.getName(i), attributes.getValue(i));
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
	public void startTag(String nsPrefix, String localName, String qName, boolean nsAware)
	{
		if (error != null)
		{
			return;
		}

		try
		{
			if (!this.buffer.isEmpty())
			{
				this.buffer.appendText(tagText.toString());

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
				this.currentGroup.appendText(tagText.toString());
				this.currentGroup.end();

				// check, if the name exists in the pending children list
				if (this.pendingValues2.containsKey(this.currentGroup.getKey()))
				{
					this.pendingValues2.get(this.currentGroup.getKey()).add(this.currentGroup.toString());
				}
				else
				{
					// no, the group is empty and has no offspring yet -> add self
					// to list
					if (this.emittedKeys.containsKey(this.currentGroup.getKey()))
					{
						Vector list = new Vector();
						list.add(this.currentGroup.toString());
						this.pendingValues2.put(this.currentGroup.getKey(), list);
					}
				}
			}

			// check, if pending record nodes are waiting for output
			if (this.output.hasRecordPath() && this.pendingValues2.size() > 0)
			{
				if (tagPath.matches(this.output.getRecordPath()))
				{
					// flush pending items
					this.flushGroups();
				}
			}

			super.startTag(nsPrefix, localName, qName, nsAware);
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
		if (this.output.hasRecordPath() && this.pendingValues2.size() > 0)
		{
			this.flushGroups();
		}

		super.flushItems();
	}
	
	@Override
	protected void writeValue(String value) throws OAuthException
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
		super.writeValue(value);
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
				qName = (String) this.columns.get(key);
			}
			this.output.writeNode(key, qName, sValue.toString());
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

		String curPath = tagPath.toString();

		String pendingKey;

		// fixed type
		if (this.pendingKeys.containsKey(curPath))
		{
			this.pendingKeys.remove(curPath);
		}

		// first key of an array -> map to the key without zero index 
		curPath = this.pathBuilder.toString();
		if (hasRemappedKeys && this.indexRemap.containsKey(curPath))
		{
			curPath = this.indexRemap.get(curPath);
		}
		
		// variable length array items -> check for indexed fields, too
		if (this.hasIndexedFields)
		{
			pendingKey = curPath + "[" + this.indexStack.current() + "]";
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
				|| !this.pendingValues2.containsKey(this.currentGroup.getKey()))
		{
			return;
		}

		String curPath;

		// build the path of the ending element, including the current array index
		if (this.pathBuilder.depth() > 0)
		{
			if (this.indexStack.current() > 0)
			{
				this.pathBuilder.push(this.indexStack.current());
			}
			this.pathBuilder.push(localName);
			curPath = this.pathBuilder.toString();

			this.pathBuilder.pop();
			if (this.indexStack.current() > 0)
			{
				this.pathBuilder.pop();// array index
			}
		}
		else
		{
			this.tagPath.push(localName);
			curPath = this.tagPath.toString();
			
			this.tagPath.pop();
		}

		if (PathBuilder.pathEquals(this.currentGroup.getKey(), curPath) || !this.pendingValues2.containsKey(this.currentGroup.getKey()))
		{
			return;
		}

		// spill all stored values of the group's lower level nodes
		Vector values = this.pendingValues2.get(this.currentGroup.getKey());
		StringBuilder sValue = new StringBuilder();
		for (Object value : values)
		{
			sValue.append((String) value);
		}

		// issue the row node
		this.output.writeNode(this.currentGroup.getKey(), (String) this.columns.get(this.currentGroup.getKey()),
				sValue.toString());

		// remove nodes from pending children list and the current group mark
		this.pendingValues2.remove(this.currentGroup.getKey());
		this.currentGroup.discard();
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
		if (this.currentPath2.length() > this.output.getRecordPath().length())
		{
			// Check, if the current path is a group leader path, which must
			// appear as a tag itself
			if (this.indexedKeys.containsKey(this.currentPath2))
			{
				if (this.columns.containsKey(this.currentPath2))
				{
					if (this.buffer.isEmpty() || !this.buffer.contains(this.currentPath2))
					{
						// start recording the grouped node in a temp buffer
						this.buffer.open(this.currentPath2);
						
						// supply the fields of the header node, too
						this.buffer.setName(this.currentPath2.substring(this.currentPath2.lastIndexOf('/') + 1), this.buffer.size() - 1);
						if (this.namesBuffer.size() > 0)
						{
							for (int j = 0; j < this.namesBuffer.size(); j++)
							{
								this.buffer.insertField(this.namesBuffer.get(j), this.valuesBuffer.get(j), this.buffer.size() - 1);
							} //next j
						}
						this.pendingKeys = null;

						isChild = true;
					}					
				}// endif key present in grouping clause

				// try names with bracketed tags
				if (this.hasBracketFields)
				{
					if (this.hasRemappedKeys && this.indexRemap.containsKey(basePath))
					{
						basePath = this.indexRemap.get(basePath);
					}

					if (this.columns.containsKey(basePath))
					{
						if (this.buffer.isEmpty() || !this.buffer.contains(basePath))
						{
							// start recording the grouped node in a temp buffer
							this.buffer.open(basePath);
							
							// supply the fields of the header node, too
							this.buffer.setName(this.currentPath2.substring(this.currentPath2.lastIndexOf('/') + 1), this.buffer.size() - 1);
							if (this.namesBuffer.size() > 0)
							{
								for (int j = 0; j < this.namesBuffer.size(); j++)
								{
									this.buffer.insertField(this.namesBuffer.get(j), this.valuesBuffer.get(j), this.buffer.size() - 1);
								} //next j
							}
							this.pendingKeys = null;

							isChild = true;
						}
					}// endif key present in grouping clause

					// check, if any indexed items are in the grouping clause
					if (this.hasIndexedFields)
					{
						basePath += "[" + this.indexStack.get(this.indexStack.size() - 2) + "]";
						if (this.columns.containsKey(basePath))
						{
							if (this.buffer.isEmpty() || !this.buffer.contains(basePath))
							{
								// start recording the grouped node
								this.buffer.open(basePath);

								// supply the fields of the header node, too
								this.buffer.setName(this.currentPath2.substring(this.currentPath2.lastIndexOf('/') + 1), this.buffer.size() - 1);
								if (this.namesBuffer.size() > 0)
								{
									for (int j = 0; j < this.namesBuffer.size(); j++)
									{
										this.buffer.insertField(this.namesBuffer.get(j), this.valuesBuffer.get(j), this.buffer.size() - 1);
									} //next j
								}
								this.pendingKeys = null;

								isChild = true;
							}
						}// endif key present in grouping clause
					}// endif indexed fields present
				}// endif bracketed fields
			}// endif group context

			if (hasAttributes)
			{
				this.namesBuffer.clear();
				this.valuesBuffer.clear();

				int p = attributes.getLength();
				for (int i = 0; i < p; i++)
				{
					this.namesBuffer.add(attributes.getName(i));
					this.valuesBuffer.add(attributes.getValue(i));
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
			
			if (this.columns.containsKey(key) && !this.indexedKeys.containsKey(tagPath.toString()))
			{
				// is the current tag a table row tag?
				if (this.indexStack.current() > 0)
				{
					// make it a "collecting" group tag
					// check, if the group key was already present
					if (!this.emittedKeys.containsKey(key))
					{
						// remember the group key's tag name
						this.emittedKeys.put(key, this.output.getRecordPath());
						this.output.setRecordPath(key);
						
						// check, if a previous group exists
						if (this.currentGroup != null)
						{
							// flush record and reset field list
							Vector list = new Vector();
							list.add(this.currentGroup.toString());
							this.pendingValues2.put(this.currentGroup.getKey(), list);
							
							// finish the group record
							this.currentGroup.close();
						}

						this.pendingKeys = null;
					}
				}// endif last index > zero

				// prepare buffers for recording child elements
				this.currentGroup = new TreeEntry(key, this.ascending);
				this.currentGroup.setContent(localName);
				// supply the field values of the context node, too
				if (this.hasAttributes)
				{
					this.namesBuffer.clear();
					this.valuesBuffer.clear();

					int p = attributes.getLength();
					for (int i = 0; i < p; i++)
					{
						this.currentGroup.addField(attributes.getName(i), attributes.getValue(i));
						this.namesBuffer.add(attributes.getName(i));
						this.valuesBuffer.add(attributes.getValue(i));
					}// next param
				}//endif attributes
			}// endif key in grouping clause and not indexed key
			else if (this.columns.containsKey(this.tagPath.toString()))
			{
				if (hasAttributes)
				{
					// store the group's field values, as we might need them
					// for leading group elements occurring within the record
					// scope
					this.namesBuffer.clear();
					this.valuesBuffer.clear();

					int p = attributes.getLength();
					for (int i = 0; i < p; i++)
					{
						this.namesBuffer.add(attributes.getName(i));
						this.valuesBuffer.add(attributes.getValue(i));
					}// next param
				}//endif attributes
			}
		}// endif not member of a child group or a group itself

		if (!this.buffer.isEmpty())
		{
			// close the tag in the recording buffer
			this.buffer.close(localName);

			if (hasAttributes)
			{
				int p = attributes.getLength();
				for (int i = 0; i < p; i++)
				{
					this.buffer.addField(attributes.getName(i), attributes.getValue(i));
				}// next param
			}
		}
	}
	
}
