package com.brinemex.pdfone;

public interface CleanUpOptions {
	
	/**
	 * Indicates that nothing should be done.
	 */
	int NONE=0x0000;

	/**
	 * Indicates that affected link annotation actions are updated.
	 */
	int UPDATE_AFFECTED_LINK_ANNOTATION_ACTIONS=0x0001;
	
	/**
	 * Indicates that affected empty link annotations are removed.
	 */
	int REMOVE_AFFECTED_EMPTY_LINK_ANNOTATIONS=0x0004;
	
	/**
	 * Represents all options.
	 */
	int ALL=0x000F;
}
