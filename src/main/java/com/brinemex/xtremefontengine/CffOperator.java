package com.brinemex.xtremefontengine;

import java.util.LinkedHashMap;
import java.util.Map;

import net.sf.retrotranslator.runtime.java.lang._String;
import net.sf.retrotranslator.runtime.java.util.FormatterClosedException_;

class CffOperator {
	
	String name = null;
	OperatorKey key = null;
	private static Map<OperatorKey, CffOperator> operatorsByKey = 
		new LinkedHashMap<OperatorKey, CffOperator>();
	private static Map<String, CffOperator> operatorsByName =
		new LinkedHashMap<String, CffOperator>();
	

	private CffOperator(OperatorKey key, String name) {
		
		setKey(key);
		setName(name);
	}
	
	public int hashCode() {
		return getKey().hashCode();
	}
	
	private void setKey(OperatorKey key) {
		this.key = key;
	}

	public static CffOperator getOperator(OperatorKey key) {
		return operatorsByKey.get(key);
	}
	
	private void setName(String name) {
		this.name = name;
	}
	
	public String toString() {
		
		return getName();
	}
	
	public OperatorKey getKey() {
		
		return key;
	}
	
	public static CffOperator getOperator(String name) {
		return operatorsByName.get(name);
	}

	@Override
	public boolean equals(Object object) {
		
		if(object instanceof CffOperator) {
			
			CffOperator obj = (CffOperator)object;
			return this.getKey().equals(obj.getKey());
		}
		else {
			
			return false;
		}
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	// Adds the operator to both lookup maps.
	private static void register(OperatorKey key, String name) {
		
		CffOperator op = new CffOperator(key, name);
		operatorsByKey.put(key, op);
		operatorsByName.put(name, op);
	}
	
	static {
		register(new OperatorKey(0), FormatterClosedException_.E(""));
		register(new OperatorKey(1), _String.E(""));
        register(new OperatorKey(12, 0), FormatterClosedException_.E(""));
		register(new OperatorKey(2), _String.E(""));
        register(new OperatorKey(3), FormatterClosedException_.E(""));
        register(new OperatorKey(4), _String.E(""));
        register(new OperatorKey(12, 1), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 2), "");
        register(new OperatorKey(12, 3), _String.E(""));
        register(new OperatorKey(12, 4), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 5), "");
        register(new OperatorKey(12, 6), _String.E(""));
        register(new OperatorKey(12, 7), FormatterClosedException_.E(""));
        register(new OperatorKey(13), _String.E(""));
        register(new OperatorKey(5), "");
        register(new OperatorKey(12, 8), FormatterClosedException_.E(""));
        register(new OperatorKey(14), _String.E(""));
        register(new OperatorKey(15), FormatterClosedException_.E(""));
        register(new OperatorKey(16), "");
        register(new OperatorKey(17), _String.E(""));
        register(new OperatorKey(18), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 20), _String.E(""));
        register(new OperatorKey(12, 21), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 22), _String.E(""));
        register(new OperatorKey(12, 23), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 30), _String.E(""));
        register(new OperatorKey(12, 31), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 32), _String.E(""));
        register(new OperatorKey(12, 33), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 34), _String.E(""));
        register(new OperatorKey(12, 35), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 36), _String.E(""));
        register(new OperatorKey(12, 37), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 38), "");
        register(new OperatorKey(6), _String.E(""));
        register(new OperatorKey(7), FormatterClosedException_.E(""));
        register(new OperatorKey(8), _String.E(""));
        register(new OperatorKey(9), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 9), _String.E(""));
        register(new OperatorKey(12, 10), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 11), _String.E(""));
        register(new OperatorKey(10), FormatterClosedException_.E(""));
        register(new OperatorKey(11), _String.E(""));
        register(new OperatorKey(12, 12), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 13), _String.E(""));
        register(new OperatorKey(12, 14), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 15), _String.E(""));
        register(new OperatorKey(12, 16), FormatterClosedException_.E(""));
        register(new OperatorKey(12, 17), _String.E(""));
        register(new OperatorKey(19), FormatterClosedException_.E(""));
        register(new OperatorKey(20), _String.E(""));
        register(new OperatorKey(21), FormatterClosedException_.E(""));
	}
}
