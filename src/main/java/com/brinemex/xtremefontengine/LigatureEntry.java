package com.brinemex.xtremefontengine;

/**
* This class holds the basic Ligature entry
 */
class LigatureEntry {

    /**
	The ligature that replaces the component glyphs in the output.
	*/
    public String ligature;

    /** The component glyphs that initiate the ligature action.
     */
    public String Successor;

    /**
     * Successor and ligature are public fields, so they can also be changed without going through
     * these accessors.
     */
    public String getSuccessor() {
        return Successor;
    }

    public void setLigature(String ligature) {
        this.ligature = ligature;
    }

    public String getLigature() {
        return ligature;
    }

    public void setSuccessor(String successor) {
        this.Successor = successor;
    }
}
