package com.brinemex.xtremefontengine;

import java.util.LinkedList;

class CompositeGlyph {

	public CompositeGlyph() {
		PCC = new LinkedList<CompositeComponent>();
	}

	public int ValueOfComposite;
	public int Number;
	public String Name;
    public LinkedList<CompositeComponent> PCC;

    public void setValueOfComposite(int ValueOfComposite) {
        this.ValueOfComposite = ValueOfComposite;
    }

    public int getValueOfComposite() {
        return ValueOfComposite;
    }

    public void setPCC(LinkedList<CompositeComponent> lstcomponents) {
        this.PCC = lstcomponents;
    }

    public LinkedList<CompositeComponent> getPCC() {
        return PCC;
    }
	
}
