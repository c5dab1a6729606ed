package com.brinemex.xtremefontengine;

import java.util.LinkedList;

class CompositeGlyph2 {

    public int Number = 0;
    public String Name;
    public int ValueOfComposite;
    public LinkedList<CompositeComponent> PCC = new LinkedList<CompositeComponent>();

    public CompositeGlyph2() {
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setValueOfComposite(int ValueOfComposite) {
        this.ValueOfComposite = ValueOfComposite;
    }

    public void setPCC(LinkedList<CompositeComponent> pCC) {
        this.PCC = pCC;
    }

    public String getName() {
        return this.Name;
    }

    public LinkedList<CompositeComponent> getPCC() {
        return this.PCC;
    }

    public int getValueOfComposite() {
        return this.ValueOfComposite;
    }

    public int getNumber() {
        return this.Number;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }
}
