package com.brinemex.pdfone;

class FontLoadException extends FontException 
{

	private static final long serialVersionUID2 = 1L;
private String message;

public String toString() 
{
return message;
}
    
public FontLoadException(String message) 
{
this.message = message;
}

public String getMessage() 
{
return message;
}   
}
