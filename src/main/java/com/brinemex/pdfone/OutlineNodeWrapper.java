package com.brinemex.pdfone;

import java.util.Vector;

class OutlineNodeWrapper extends Vector 
{

	private static final long serialVersionUID = 1L;
OutlineNode bookmark = null;

String title="";
int childCount=0;
Vector children = null;
int index=0;

OutlineNodeWrapper(OutlineNode bk, Vector subNodeVector)
{
    bookmark = bk;
    title = bk.title;
    children = subNodeVector;
}
 
public String toString() 
{
    return title;
}
}
