package com.brinemex.pdfone;

abstract class PdfContainer{

	PdfStdDocument document;

	PdfObject2 currentObject;

	synchronized PdfStdDocument getDocument(){
		return document;
	}

	PdfContainer(PdfStdDocument document){
		this.currentObject = null;
		this.document = document;
	}

	abstract void insert(PdfObject2 kid)throws PdfException;
	abstract void insert(int index, PdfObject2 kid)throws PdfException;
	abstract void delete(int index)throws PdfException;

    synchronized PdfObject2 getCurrentObject(){
		return currentObject;
	}

	PdfContainer(){}

	void attachTo(PdfContainer container){
	}
}
