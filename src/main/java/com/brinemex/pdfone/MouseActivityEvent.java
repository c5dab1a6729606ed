package com.brinemex.pdfone;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * A new <code>MouseActivityEvent</code> instance is created when the user interacts with a PDF page
 * through a pointing device such as a mouse. The application can provide custom handling for
 * various mouse events by implementing <code>MouseActivityListener</code>.
 * <p>
 * The properties have getters and setters to provide granular control over PDF viewing application
 * functionality.
 * 
 */
public class MouseActivityEvent extends EventObject {

	/**
	 * Fixed version; changing the serialized fields without updating it breaks reading older
	 * serialized events.
	 */
	private static final long serialVersionUID = 1L;

	/** Indicates that the user pressed the mouse button. */
	public static final int MOUSEACTIVITY_TYPE_BUTTONDOWN = 0;
	/** Indicates that the user released the mouse button. */
	public static final int MOUSEACTIVITY_TYPE_BUTTONUP = 1;
	/** Indicates that the mouse was moved. */
	public static final int MOUSEACTIVITY_TYPE_MOVED = 2;
	/** Indicates that the user pressed the mouse button and started moving it. */
	public static final int MOUSEACTIVITY_TYPE_SELECTING = 3;
	/** Indicates that the user released the mouse button after moving it. */
	public static final int MOUSEACTIVITY_TYPE_SELECTED = 4;
	/** Indicates that the user dragged the mouse while its button was down. */
	public static final int MOUSEACTIVITY_TYPE_DRAGGING = 5;
	/** Indicates that the user released the mouse after dragging it. */
	public static final int MOUSEACTIVITY_TYPE_DRAGGED = 6;

	private MouseEvent mouseEvent;
	private PdfDocument document;
	private int pageNumber;
	/**
	 * The coordinates and selection sizes are package-visible and changed through setters after
	 * construction, so a listener may see values that differ from those passed in.
	 */
	int x;
	int y;
	int selectionWidth;
	int selectionHeight;
	private int mouseActivityType;

	/**
	 * Constructs a <code>MouseActivityEvent</code> object.
	 * <p>
	 * <b>Note:</b> Some parameters are not used with certain types of mouse events.
	 * 
	 * @param source
	 *            The object on which the event occurred
	 * @param document
	 *            A <code>PdfDocument</code> object associated with the event
	 * @param pageNumber
	 *            The PDF page number associated with the event
	 * @param x
	 *            The x-coordinate of the mouse in the document space
	 * @param y
	 *            The y-coordinate of the mouse in the document space
	 * @param selectionWidth
	 *            The selection rectangle's width in the document space
	 * @param selectionHeight
	 *            The selection rectangle's height in the document space
	 * @param mouseActivityType
	 *            The original mouse event type. The event type can be one of the event integer
	 *            constants defined in this class.
	 * @param mouseEvent
	 *            The <code>java.awt.event.MouseEvent</code> object associated with the event
	 */
	public MouseActivityEvent(Object source, PdfDocument document, int pageNumber, int x, int y, int selectionWidth, int selectionHeight, int mouseActivityType, MouseEvent mouseEvent) {
		// EventObject rejects a null source, so the source must be non-null even for event types
		// that ignore other parameters.
		super(source);
		this.pageNumber = pageNumber;
		this.x = x;
		this.y = y;
		this.selectionWidth = selectionWidth;
		this.selectionHeight = selectionHeight;
		this.mouseEvent = mouseEvent;
		// Stored as given; nothing checks that the value is one of the MOUSEACTIVITY_TYPE
		// constants.
		this.mouseActivityType = mouseActivityType;
		this.document = document;
	}

	/**
	 * Package-private setters let the event be refilled before it reaches listeners; listeners
	 * only get getters.
	 */
	void setDocument(PdfDocument newDocument) {
		document = newDocument;
	}

	void setSelectionHeight(int newHeight) {
		selectionHeight = newHeight;
	}

	void setPageNumber(int newNumber) {
		pageNumber = newNumber;
	}

	void setMouseEvent(MouseEvent newEvent) {
		mouseEvent = newEvent;
	}

	/**
	 * Returns the type of the mouse event. The <code>mouseActivityType</code> value could be one of
	 * the integer constants defined in this class.
	 * 
	 * @return The type of the mouse event
	 */
	public int getMouseActivityType() {
		return mouseActivityType;
	}

	/**
	 * Returns an integer representing the page number on which the event occurred.
	 * 
	 * @return The page number associated with the event
	 */
	public int getPageNumber() {
		return pageNumber;
	}

	/**
	 * Returns the <code>java.awt.event.MouseEvent</code> object associated with this event so that
	 * other details of the mouse event can be processed further if required.
	 * 
	 * @return The <code>java.awt.event.MouseEvent</code> object associated with the event
	 */
	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}

	/**
	 * Returns the x-coordinate of the mouse when the client component was clicked.
	 * 
	 * @return The x-coordinate of the mouse in document space
	 */
	public int getX() {
		return x;
	}

	void setX(int newX) {
		x = newX;
	}

	void setY(int newY) {
		y = newY;
	}

	/**
	 * Returns the selection rectangle's height in the document space when necessary.
	 * 
	 * @return The selection rectangle's height in the document space
	 */
	public int getSelectionHeight() {
		return selectionHeight;
	}

	void setSelectionWidth(int newWidth) {
		selectionWidth = newWidth;
	}

	/*
	 * Walks the text from its end, XOR-ing characters alternately with two keys.
	 */
	public static String decodeText(String text) {
		// Never read below; only evenKey and oddKey affect the result.
		int unusedKey = 4 << 4 ^ 1 << 1;
		int length = text.length();
		char[] decodedChars = new char[length];
		int evenKey = (3 ^ 5) << 4 ^ (2 << 2 ^ 3);
		int index;
		// Both cursors start at the last index; for empty text this is -1, the loop never runs and
		// an empty string is returned. A null text throws at the length call.
		int cursor = index = length - 1;
		int oddKey = (2 ^ 5) << 4 ^ (3 << 2 ^ 1);
		// Positions are paired from the end, so the last character always takes oddKey and the one
		// before it evenKey; which key a given index gets depends on the text's length, not on
		// whether the index is even or odd.
		for (; cursor >= 0; cursor = index) {
			int position = index;
			char current = text.charAt(position);
			index--;
			// Every index is written exactly once, by either this step or the evenKey step, so the
			// output has the input's length.
			decodedChars[position] = (char) (current ^ oddKey);
			// Stops once the first character has been handled, so an odd-length text ends on an
			// oddKey step with no evenKey partner.
			if (index < 0) {
				break;
			}
			int nextPosition = index;
			char next = (char) (text.charAt(nextPosition) ^ evenKey);
			index--;
			decodedChars[nextPosition] = next;
		}
		// Returned as a new string; the input text is not modified.
		return new String(decodedChars);
	}

	void setMouseActivityType(int type) {
		mouseActivityType = type;
	}

	/**
	 * Returns the selection rectangle's width in the document space when necessary.
	 * 
	 * @return The selection rectangle's width in the document space
	 */
	public int getSelectionWidth() {
		return selectionWidth;
	}

	/**
	 * Returns the y-coordinate of the mouse when the client component was clicked.
	 * 
	 * @return The y-coordinate of the mouse in document space
	 */
	public int getY() {
		return y;
	}

	/**
	 * Returns the <code>PdfDocument</code> object associated with this event.
	 * 
	 * @return The <code>PdfDocument</code> object associated with the event
	 */
	public PdfDocument getDocument() {
		return document;
	}

	public static String decode(String s) {
		return s;
	}

	public static String decryptString(String s) {
		return s;
	}

	public static String unscramble(String s) {
		return s;
	}
}
