package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*package*/
class PdfMarkupAnnot extends PdfAnnot implements PdfAnnotWithPopup {
    static
    {
        handledKeys.put("Popup", PdfNull.DUMMY);
        handledKeys.put("", PdfNull.DUMMY);
    }

    /*package*/ PdfPopUpAnnot popup;
    /*package*/ PdfAppearanceStream normalAppearance;
    /*package*/ PdfAppearanceStream rolloverAppearance;
    /*package*/ PdfAppearanceStream downAppearance;
    /*package*/ HashMap appearanceRefs = new HashMap();
    /*package*/ PdfDict extraDict;
    /*package*/ PdfArray rectArray;
    /*package*/ ArrayList linkedAnnots;
    
    /*package*/ ArrayList annotIds;

    public synchronized void setPopup(PdfPopUpAnnot popup, boolean overridePopUpProperties)
    {
        this.popup = popup;

        if (popup != null)
            if (overridePopUpProperties)
                popup.parentAnnot = this;
    }

    public synchronized PdfPopUpAnnot getPopup()
    {
        return popup;
    }

    public synchronized void setNormalAppearance(PdfAppearanceStream normalAppearance)
    {
        this.normalAppearance = normalAppearance;
    }

    public synchronized PdfAppearanceStream getNormalAppearance()
    {
        return normalAppearance;
    }

    public synchronized void setRolloverAppearance(PdfAppearanceStream rolloverAppearance)
    {
        this.rolloverAppearance = rolloverAppearance;
    }

    public synchronized PdfAppearanceStream getRolloverAppearance()
    {
        return rolloverAppearance;
    }

    public synchronized void setDownAppearance(PdfAppearanceStream downAppearance)
    {
        this.downAppearance = downAppearance;
    }

    public synchronized PdfAppearanceStream getDownAppearance()
    {
        return downAppearance;
    }

    /**
    * @exclude
    */
    protected Object clone()
    {
        PdfMarkupAnnot pdfMarkupAnnot = (PdfMarkupAnnot)super.clone();

        if (popup != null)   {
            pdfMarkupAnnot.popup = (PdfPopUpAnnot)popup.clone();
            // correcting the reference to parent of the popup, only if it has one.
            if (popup.parentAnnot != null)
                pdfMarkupAnnot.popup.parentAnnot = pdfMarkupAnnot;
        }
        
        DeepCopier dc = new DeepCopier();
        pdfMarkupAnnot.annotIds = (ArrayList)dc.deepCopy(annotIds);
        pdfMarkupAnnot.actionList = (ArrayList)dc.deepCopy(actionList);
        pdfMarkupAnnot.linkedAnnots = (ArrayList)dc.deepCopy(linkedAnnots);
        
        pdfMarkupAnnot.polygonPoints = (ArrayList)dc.deepCopy(polygonPoints);
        pdfMarkupAnnot.quadPointsList = (ArrayList)dc.deepCopy(quadPointsList);
        pdfMarkupAnnot.lineList = (ArrayList)dc.deepCopy(lineList);
        pdfMarkupAnnot.inkPaths = (ArrayList)dc.deepCopy(inkPaths);
        pdfMarkupAnnot.vertexList = (ArrayList)dc.deepCopy(vertexList);
       
        if (normalAppearance != null)
            pdfMarkupAnnot.normalAppearance = (PdfAppearanceStream)normalAppearance.clone();
        if (rolloverAppearance != null)
            pdfMarkupAnnot.rolloverAppearance = (PdfAppearanceStream)rolloverAppearance.clone();
        if (downAppearance != null)
            pdfMarkupAnnot.downAppearance = (PdfAppearanceStream)downAppearance.clone();

        if (otherEntries != null)
            pdfMarkupAnnot.otherEntries = (HashMap)otherEntries.clone();
        if (appearanceRefs != null)
            pdfMarkupAnnot.appearanceRefs = (HashMap)appearanceRefs.clone();
        if (extraDict != null)
            pdfMarkupAnnot.extraDict = (PdfDict)extraDict.clone();

        return pdfMarkupAnnot;
    }

    void write(PdfStdDocument pdfStdDocument)
        throws
            IOException,
            PdfException
    {
        written = true;
        int n;
        if (normalAppearance != null)   {
            n = normalAppearance.getObjectNumber();

            pdfStdDocument.offset[n] = pdfStdDocument.bytesWritten;

            pdfStdDocument.bytesWritten +=
                pdfStdDocument.writer.writeIndirectObject
                (
                    normalAppearance
                )
            ;

            if (normalAppearance.hasResourceObjects &&
                normalAppearance.resourceObjectsPending)    {
                if (normalAppearance.resourcesDict != null)    {
                    n = normalAppearance.resourcesDict.getObjectNumber();

                    pdfStdDocument.offset[n] = pdfStdDocument.bytesWritten;

                    pdfStdDocument.bytesWritten +=
                        pdfStdDocument.writer.writeIndirectObject
                        (
                            normalAppearance.resourcesDict
                        )
                    ;
                }
                if (normalAppearance.fontsDict != null)    {
                    n = normalAppearance.fontsDict.getObjectNumber();

                    pdfStdDocument.offset[n] = pdfStdDocument.bytesWritten;

                    pdfStdDocument.bytesWritten +=
                        pdfStdDocument.writer.writeIndirectObject
                        (
                            normalAppearance.fontsDict
                        )
                    ;
                }

                if (normalAppearance.xObjectsDict != null)    {
                    n = normalAppearance.xObjectsDict.getObjectNumber();

                    pdfStdDocument.offset[n] = pdfStdDocument.bytesWritten;

                    pdfStdDocument.bytesWritten +=
                        pdfStdDocument.writer.writeIndirectObject
                        (
                            normalAppearance.xObjectsDict
                        )
                    ;
                }

                if (normalAppearance.patternsDict != null)    {
                    n = normalAppearance.patternsDict.getObjectNumber();

                    pdfStdDocument.offset[n] = pdfStdDocument.bytesWritten;

                    pdfStdDocument.bytesWritten +=
                        pdfStdDocument.writer.writeIndirectObject
                        (
                            normalAppearance.patternsDict
                        )
                    ;
                }

                if (normalAppearance.extGStatesDict != null)    {
                    n = normalAppearance.extGStatesDict.getObjectNumber();

                    pdfStdDocument.offset[n] = pdfStdDocument.bytesWritten;

                    pdfStdDocument.bytesWritten +=
                        pdfStdDocument.writer.writeIndirectObject
                        (
                            normalAppearance.extGStatesDict
                        )
                    ;
                }

            }

        }

        if (downAppearance != null)   {
            n = downAppearance.getObjectNumber();

            pdfStdDocument.offset[n] = pdfStdDocument.bytesWritten;

            pdfStdDocument.bytesWritten +=
                pdfStdDocument.writer.writeIndirectObject
                (
                    downAppearance
                )
            ;

        }

        if (rolloverAppearance != null)   {
            n = rolloverAppearance.getObjectNumber();

            pdfStdDocument.offset[n] = pdfStdDocument.bytesWritten;

            pdfStdDocument.bytesWritten +=
                pdfStdDocument.writer.writeIndirectObject
                (
                    rolloverAppearance
                )
            ;

        }

    }

    protected void set(PdfStdDocument originalDoc, PdfStdDocument outputDoc) throws IOException, PdfException
    {
        if (popup != null)
        {
            popup.set(originalDoc, outputDoc);

            annotDict.getMap().put(new PdfName("Popup"), new PdfIndirectReference(popup.annotDict.objNumber, 0));
        }

        if (otherEntries != null)
        {
            for (Iterator it = otherEntries.keySet().iterator(); it.hasNext(); )
            {
                PdfObject tmpKey = (PdfObject)it.next();
                PdfObject tmpVal;
                if ((tmpVal = (PdfObject)otherEntries.get(tmpKey)) == null)
                    continue;

                outputDoc.updateIndirectRefs(originalDoc, tmpVal, true);
            }
        }

        PdfName normAP = new PdfName("");
        PdfName rollAP = new PdfName("");
        PdfName downAP = new PdfName("");
        if (normalAppearance != null)
        {
            normalAppearance.set(outputDoc);
            appearanceRefs.put(normAP, new PdfIndirectReference(normalAppearance.getObjectNumber(), 0));
        }
        else
        {
            if (appearanceRefs.containsKey(normAP))
                outputDoc.updateIndirectRefs(originalDoc, (PdfObject)appearanceRefs.get(normAP), true);
        }
        if (rolloverAppearance != null)
        {
            rolloverAppearance.set(outputDoc);
            appearanceRefs.put(rollAP, new PdfIndirectReference(rolloverAppearance.getObjectNumber(), 0));
        }
        else
        {
            if (appearanceRefs.containsKey(rollAP))
                outputDoc.updateIndirectRefs(originalDoc, (PdfObject)appearanceRefs.get(rollAP), true);
        }
        if (downAppearance != null)
        {
            downAppearance.set(outputDoc);
            appearanceRefs.put(downAP, new PdfIndirectReference(downAppearance.getObjectNumber(), 0));
        }
        else
        {
            if (appearanceRefs.containsKey(downAP))
                outputDoc.updateIndirectRefs(originalDoc, (PdfObject)appearanceRefs.get(downAP), true);
        }

        if (!appearanceRefs.isEmpty())
            annotDict.entries.put(new PdfName(""), new PdfDict(appearanceRefs));

    }

    /*package*/PdfMarkupAnnot()
    {
    }

    /*package*/PdfMarkupAnnot(PdfRect pdfRect, String title, String subject, String contents)
    throws IOException, PdfException
    {
        super(pdfRect, title, subject, contents);
    }

    /*package*/PdfMarkupAnnot
        (
            PdfRect pdfRect,
            String title,
            String subject,
            String contents,
            int flags
        )
        throws
            IOException,
            PdfException
    {
        super(pdfRect, title, subject, contents, flags);
    }

    /*package*/PdfMarkupAnnot(PdfRect pdfRect, int flags)
            throws IOException, PdfException
    {
        super(pdfRect, flags);
    }

    /*package*/PdfMarkupAnnot(PdfRect pdfRect, Color color)
            throws IOException, PdfException
    {
        super(pdfRect, color);
    }

    /*package*/PdfMarkupAnnot
        (
            PdfRect pdfRect,
            String title,
            String subject,
            String contents,
            Color color
        )
        throws
            IOException,
            PdfException
    {
        super(pdfRect, title, subject, contents, color);
    }

    /*package*/PdfMarkupAnnot
        (
            PdfRect pdfRect,
            String title,
            String subject,
            String contents,
            int flags,
            Color color
        )
        throws
            IOException,
            PdfException
    {
        super(pdfRect, title, subject, contents, flags, color);
    }

    ArrayList quadPointsList;
    ArrayList lineList;  
    ArrayList polygonPoints; 
    ArrayList inkPaths;
    ArrayList vertexList;
    ArrayList actionList;

    PdfMarkupAnnot(PdfRect pdfRect, int flags, Color color)
            throws IOException, PdfException
    {
        super(pdfRect, flags, color);
    }

    PdfAnnot encode(DocumentContext docCtx) throws PdfException
    {
        super.encode(docCtx);
                
        if (popup != null)
        {
            PdfAnnot tmpPopup;
            tmpPopup = popup.encode(docCtx);
            docCtx.annotList.add(tmpPopup);
        }
        
        return this;
    }
    
    void loadFromDict(PdfDict pdfDict, DocumentContext docCtx)
            throws IOException, PdfException
    {
        pdfDict.entries.remove(new PdfName(""));
        
        otherEntries = new HashMap();
        PdfObject key;
        PdfName keyName;
        PdfObject val;
        Map valMap;
        for (Iterator it = (valMap = pdfDict.getMap()).keySet().iterator(); it.hasNext(); )    {
            key = (PdfObject)it.next();
            val = (PdfObject)valMap.get(key);
            
            if ((val = docCtx.originDoc.reader.resolve(val)) instanceof PdfNull)
                continue;
            
            l2:
            switch (PdfKeyIndex.lookup((keyName = (PdfName)key).getString()))    {
                case 136:
                    setContents(((PdfString)val).getString());
                    break;
                case 102:
                    setTitle(((PdfString)val).getString());
                    break;
                case 109:
                    if (!(val instanceof PdfDict))
                        break l2;
                    appearanceRefs = (HashMap)((PdfDict)val).entries;
                    break;
               case 140:
                    if (!(val instanceof PdfArray))
                        break l2;
                    
                    rectArray = (PdfArray)docCtx.originDoc.reader.resolve(val);
                    
                    setRect(readAnnotRect((PdfArray)val, docCtx));
                    
                    break;
                
                case 141:
                    // gray, RGB or CMYK components; an empty array is transparent
                    setColor(PdfArray.toColor((PdfArray)val));
                    
                    break;
                    
                case 137:
                    setSubject(((PdfString)val).getString());
                    
                    break;
                case 138:
                    setAnnotName(((PdfString)val).getString());
                    
                    break;
                case 139:
                    setFlags(((PdfInteger)val).getInt());
            
                    break;
                    
                case 142:
                    if (!(val instanceof PdfDict))
                        break l2;
                    
                    PdfDict popupDict = (PdfDict)val;
                    PdfPopUpAnnot popupAnnot = new PdfPopUpAnnot();
                    
                    popupAnnot.loadFromDict(popupDict, docCtx);
                    
                    setPopup(popupAnnot, popupDict.entries.containsKey(new PdfName("Parent")));
                    
                    break;
                    
                case 143:
                    if (!(val instanceof PdfDict))
                        break l2;
                    PdfDict borderDict = (PdfDict)val;
                    for (Iterator it2 = borderDict.getMap().keySet().iterator(); it2.hasNext(); )    {
                        key = (PdfObject)it2.next();
                        val = (PdfObject)borderDict.getMap().get(key);
                        val = docCtx.originDoc.reader.resolve(val);
                        
                        switch(PdfKeyIndex.lookup((keyName = (PdfName)key).getString()))    {
                            case 144:
                                if (val instanceof PdfNumber)
                                    setBorderWidth(((PdfNumber)val).getVal());
                                
                                break;
                          
                            case 96:
                                int style = 0;
                                if (((PdfName)val).getString().equals(""))
                                    style = 1;
                                else if (((PdfName)val).getString().equals(""))
                                    style = 2;
                                else if (((PdfName)val).getString().equals(""))
                                    style = 3;
                                else if (((PdfName)val).getString().equals(""))
                                    style = 4;
                                setBorderStyle(style);
                        
                                break;
                                
                            case 145:
                                if (!(val instanceof PdfArray))
                                    continue;
                                
                                List ar = ((PdfArray)val).getList();
                                int valLen;
                                int[] dArray = new int[valLen = ar.size()];
                                for (int i = 0, elem = 0; i < valLen; i++)  {
                                    elem = ((PdfNumber)ar.get(i)).getInt();
                                    dArray[i] = elem;
                                }
                                setDashPattern(dArray);
                                
                                break;
                        }
                    }
                    break;
                    
                default:
                    if (!handledKeys.containsKey(keyName.getString()))
                        otherEntries.put
                            (
                              key,
                              val.objNumber == 0?
                                  val:
                                  valMap.get(key)
                            );
            }
        }
        
        pdfDict.setObjectNumber(0);
        annotDict = pdfDict;
    }

}
