package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.List;

import net.sf.retrotranslator.runtime.impl.WeakIdentityTable;
import net.sf.retrotranslator.runtime.java.util.FormatterClosedException_;

class DictEntry {

    List /* Number */<Number> operands;
    CffOperator operator;
    CffOperatorKey pending;

    DictEntry() {
        this.operands = (List) new ArrayList<Number>();
        this.operator = null;
        this.pending = null;
    }

    public List /* Number */<Number> getArray() {
        return this.operands;
    }

    public List /* Number */<Number> getDelta() {
        return this.operands;
    }

    public Number getNumber(int i) {
        return this.operands.get(i);
    }

    public Boolean getBoolean(int i) {
        Number n;
        if ((n = this.operands.get(i)) instanceof Integer) {
            switch (n.intValue()) {

                case 0: {
                    return Boolean.FALSE;
                }

                case 1: {
                    return Boolean.TRUE;
                }
            }
        }
        throw new IllegalArgumentException();
    }

    public Integer getSID(int i) {
        Number n;
        if ((n = this.operands.get(i)) instanceof Integer) {
            return (Integer) n;
        }
        throw new IllegalArgumentException();
    }

    public String toString() {
        return getClass().getName() + WeakIdentityTable.E("") + this.operands + FormatterClosedException_.E("") + this.operator
                + "";
    }
}
