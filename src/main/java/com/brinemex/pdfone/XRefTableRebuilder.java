package com.brinemex.pdfone;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

class XRefTableRebuilder 
{
    private InputStream input;
    private int position;
    private long[] objectOffsets = new long[4];
    private long[] objectGenerations = new long[4];
    private int currentChar;
    private long inputLength;
    public volatile boolean isXRefTableReConstructed;

    private void unreadByte()
    throws IOException
    {
        input.reset();
        input.mark(input.available());
        position--;
        long numToSkip = position;
        long num = input.skip(numToSkip);
        
        while (num < numToSkip)
        {
            numToSkip -= num;
            num = input.skip(numToSkip);
        }
    }

    private int parseObjectNumber(String objNumStr)
    {
        if (objNumStr.length() == 0 || objNumStr.length() > 10)
            return -1;
        long objNum = Long.parseLong(objNumStr);
        if (objNum > inputLength || objNum >= Integer.MAX_VALUE)
            return -1;
        return (int)objNum;
    }

    private long[] growArray(long[] inArray, int newLength)
    {
        long[] newArray = new long[newLength];
        System.arraycopy(inArray, 0, newArray, 0, inArray.length);
        return newArray;
    }

    private void skipWhitespace()
    throws IOException
    {
        while(Character.isWhitespace((char)currentChar))
        {
            currentChar = readChar();
            if(currentChar == -1)
                break;
        }
    }
    
    private int readChar()
    throws IOException    
    {
        int rc;
        
        if((long)input.available() >= 1L)
            rc = input.read();
        else
            rc = -1;
        
        if(rc != -1)
            position++;
        
        return rc;
    }
    
    public void constructXRefTable(Vector byteOffsetArray, Vector generationArray)
    throws IOException
    {
        try
        {
            position = 0;
            String delimiters = PdfSearchItem.decodeString("");
            
            do
            {
                String objNumStrBuf = "";
                String genNumStrBuf = "";
                String tokenStr = "";
                boolean pastEoF = false;
                boolean objNumStarted = false;
                boolean validObjNum = false;
                boolean validGenNum = false;
                long objOffset = 0;
                
                currentChar = readChar();
                if(currentChar == -1)
                {
                     break;
                }
                
                skipWhitespace();
                
                while(Character.isDigit((char)currentChar))
                {
                    if(!objNumStarted)
                    {
                        objOffset = position -1;
                        objNumStarted = true;
                    }
                    objNumStrBuf = (new StringBuffer()).insert(0, objNumStrBuf).append((char)currentChar).toString();
                    currentChar = readChar();
                    if(currentChar == -1)
                    {
                        pastEoF = true;
                        break;
                    }
                }
    
                if(pastEoF)
                {
                    break;
                }
                
                validObjNum = Character.isWhitespace((char)currentChar);
                if(!validObjNum)
                {
                    skipLine();
                    objNumStrBuf = "";
                    continue;
                }
    
                skipWhitespace();
                
                if(validObjNum)
                {
                    while(Character.isDigit((char)currentChar))
                    {
                        genNumStrBuf = (new StringBuffer()).insert(0, genNumStrBuf).append((char)currentChar).toString();
                        currentChar = readChar();
                        if(currentChar == -1)
                        {
                            break;
                        }
                    }
                }
                validGenNum = Character.isWhitespace((char)currentChar);
                if(!validGenNum)
                {
                    skipLine();
                    genNumStrBuf = "";
                    continue;
                }
                
                skipWhitespace();
                
                if(validObjNum && validGenNum)
                {
                    while (true)
                    {
                        boolean localObj = Character.isLetter((char)currentChar);
                        
                        if(localObj)
                        {
                            tokenStr = (new StringBuffer()).insert(0, tokenStr).append((char)currentChar).toString();
                            currentChar = readChar();
                            if(currentChar == -1)
                            {
                                pastEoF = true;
                            }
                        }
                        //breaking as soon as this condition fails...
                        if (!localObj)
                            break;
                        if (pastEoF)
                            break;
                    }
                }
                if(pastEoF)
                {
                    break;
                }
                
                if(delimiters.indexOf((new Character((char)currentChar)).toString()) != -1
                    && tokenStr.equals("obj"))
                {
                    int objNum = parseObjectNumber(objNumStrBuf);
                    if(objNum >= 0 && genNumStrBuf.length() > 0 && genNumStrBuf.length() <= 18)
                    {
                        if(objNum >= objectOffsets.length)
                        {
                            objectOffsets = growArray(objectOffsets, objNum + 1);
                            objectGenerations = growArray(objectGenerations, objNum + 1);
                        }
                        objectOffsets[objNum] = objOffset;
                        objectGenerations[objNum] = Long.parseLong(genNumStrBuf);
                    }
                }
                
                skipLine();
                
                if(currentChar == -1)
                {
                    break;
                }
            }
            while( true );

            byteOffsetArray.add(new Long(0L));
            generationArray.add(new Long(65535L));
            for(int i = 1; i < objectOffsets.length; i++)
            {
                byteOffsetArray.add(new Long(objectOffsets[i]));
                generationArray.add(new Long(objectGenerations[i]));
            }
            
            isXRefTableReConstructed = true;
        }
        finally
        {
            try
            {
                input.reset();
            }
            catch(IOException ioexception) { }
        }
    }


    private void skipLine()
        throws IOException
    {
        while((char)currentChar != '\r' && (char)currentChar != '\n')  {
            currentChar = readChar();
            if(currentChar == -1)
                return;
        }
        if((char)currentChar != '\n')
            unreadByte();
        
        currentChar = readChar();
        if(currentChar == -1)
            return;
        if((char)currentChar != '\n')    {
            unreadByte();
            return;
        }
    }

    public XRefTableRebuilder(InputStream in)
        throws IOException
    {
        input = in;
        inputLength = in.available();
        in.mark(in.available());

    }

}
