package com.brinemex.pdfone;

import com.levigo.jbig2.util.log.LoggerFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeSelectionModel;

/** PdfOutlineViewer class displays the bookmarks in a tree structure and allows the user to <br> 
navigate the documents by clicking on the bookmarks.<br> 
This view can be embedded into the applications by adding the instance of this class as a panel to the awt containers.<br>
*/
public class PdfOutlineViewer extends JPanel implements MouseListener {
	private static final long serialVersion = 1L;
	private PdfBookmarks bookmarks;
	PdfViewer viewer;

	PdfOutlineActionHandler outlineActionHandler;

	PdfDocument document = null;
	boolean initialized = false;

/** Loads the bookmarks of the document shown in the assigned viewer.<br>
* @throws PdfException if no viewer has been assigned
*/
	public void loadBookmarks() throws IOException, PdfException {
		if(viewer == null){			
			throw new PdfException(PdfMessages.getString(""));		
		}
		this.bookmarks = viewer.pdfViewerBookmarks;
		setLayout(new BorderLayout());		
		setBackground(Color.GRAY);
		if(bookmarks.hasBookmarks()){
			JTree tree = new JTree(this.bookmarks.rootNode);
			tree.getSelectionModel().setSelectionMode(
					TreeSelectionModel.SINGLE_TREE_SELECTION);
            tree.putClientProperty(PdfFileAttachment.decodeString(""),
                    "None");
                    
			tree.addMouseListener(this);
			tree.setFont(new Font("Arial Unicode MS",Font.PLAIN ,12));
			JScrollPane scrollPane = new JScrollPane(tree);
			scrollPane.setBackground(Color.WHITE);
			add(scrollPane);
			setVisible(true);			
		}
		else
			setVisible(false);
	}
		
	public void mousePressed(MouseEvent arg0) {
	}
	public void mouseReleased(MouseEvent arg0) {
		
	}

	/**
	 * It is used in the viewers to check whether the bookmarks are present or not
	 * before calling the loadBookmarks() method.
	 * 
	 * @return <code>true</code> if the document contains bookmarks,
	 * <code>false</code> if document doesn't contains bookmarks. 
	 * @throws PdfException
	 * @see PdfBookmarks#hasBookmarks() 
	 */
	public boolean hasBookmarks() throws PdfException{
		return viewer.pdfViewerBookmarks.hasBookmarks();
	}

    /**
     * Default constructor 
     */ 
	public PdfOutlineViewer() {
		setLayout(new BorderLayout());
		setBackground(Color.GRAY);
	}

	public void mouseClicked(MouseEvent arg0) {
		try{
			JTree tree = (JTree) arg0.getSource();
			Object node = tree.getLastSelectedPathComponent();
			if (node instanceof JTree.DynamicUtilTreeNode) {
				node = ((JTree.DynamicUtilTreeNode) node).getUserObject();
				OutlineNode bmNode = null;
				
				if (node instanceof OutlineNode) {
					bmNode = (OutlineNode) node;
				} else if (node instanceof OutlineNodeWrapper) {
					OutlineNodeWrapper bmLink = (OutlineNodeWrapper) node;
					bmNode = bmLink.bookmark;
				}
				ArrayList actionList = bmNode.actions;
				PdfAction action = null;
				Point p = null;
				int pageNo;
				
				for (int i = 0; i < actionList.size(); i++) {
					action = (PdfAction) actionList.get(i);
					// action types: 1 = go-to, 3 = URI, 13 = named
					switch (action.getActionType()) {
					case 3:
						PdfURIAction uriAction = (PdfURIAction) action;
						String uri = uriAction.getUri();
						BrowserLauncher.openURL(uri);
					
						break;
					case 1:
						PdfGotoAction gotoAct = (PdfGotoAction)action;
						pageNo = gotoAct.getPageNo();
						viewer.addCurrentViewToHistoryManager(false);
						p = null;
						switch (gotoAct.getDestinationType()) {
						case 0:
							p = new Point(0, (int) gotoAct.getPos());
									this.viewer.setCurrentPage(pageNo,0, p);
							break;
						case 1:									
							p = new Point(0, (int) gotoAct.getPos());							
									this.viewer.setCurrentPage(pageNo,1, p);						
							break;
						case 2:
							p = new Point((int) gotoAct.getPos(), 0);
									this.viewer.setCurrentPage(pageNo,2, p);
							break;
						case 3:									
							p = new Point((int) gotoAct.getPos(), 0);
									this.viewer.setCurrentPage(pageNo,3, p);
							break; 			
						case 4:									
							this.viewer.setCurrentPage(pageNo,4);									
							break;
						case 5:	
									this.viewer.setCurrentPage(pageNo,5);							
							break;
						case 6:								
								this.viewer.setCurrentPage(pageNo,gotoAct.getRect().getRectangle2D());							
							break;					
						case 7:
							double zoom_ = gotoAct.getZoom();									
							if (zoom_ <= 0) {
								zoom_ = this.viewer.getZoom();
							}
							p = new Point((int) gotoAct.getLeft(), (int) gotoAct.getTop());
									viewer.setCurrentPage(pageNo, p, zoom_); 
									
						break;
						default:	
									this.viewer.setCurrentPage(pageNo);
							break;						
						}
						SwingUtilities.invokeLater(new Runnable(){
							public void run() {
								viewer.addCurrentViewToHistoryManager(true);
							}
						});
						if(outlineActionHandler!=null)
							outlineActionHandler.notifyOutlineAction();
                        if(viewer.getViewerChangeHandler()!=null){
                            PdfViewerChangeHandler changeHandler = viewer.getViewerChangeHandler();
                            changeHandler.onPageChange(viewer,viewer.getCurrentPage());
                            changeHandler.onZoomChange(viewer,viewer.getZoom());
                            changeHandler.onPageViewChange(viewer,viewer.getPageView());
                            changeHandler.onChange(viewer,viewer.getCurrentPage(),viewer.getZoom(),viewer.getRotationAngle(),
                                                                       viewer.getPageView(),viewer.getPageLayout(),viewer.getPageColumnsCustomCount(),
                                                                       viewer.isShowGapsBetweenPages(),viewer.isShowCoverPageDuringSideBySide(),viewer.isShowPageBordersWhenNoPageGaps());
                            }
						break;
					case 13:
						PdfNamedAction namedAction = (PdfNamedAction) action;
						viewer.addCurrentViewToHistoryManager(false);		
						switch (namedAction.getNamedAction()) {
						case 7:
									viewer.firstPage();
									if(outlineActionHandler!=null)
										outlineActionHandler.notifyOutlineAction();
							break;
						case 8:
							viewer.lastPage();
							if(outlineActionHandler!=null)
								outlineActionHandler.notifyOutlineAction();
							break;

						case 5:
							viewer.nextPage();
							if(outlineActionHandler!=null)
										outlineActionHandler.notifyOutlineAction();
							break;
						case 6:
									viewer.previousPage();
									if(outlineActionHandler!=null)
										outlineActionHandler.notifyOutlineAction();
							break;
					} 
							SwingUtilities.invokeLater(new Runnable(){
								public void run() {
									viewer.addCurrentViewToHistoryManager(true);
								}
							});
					
						break;
					}										
				}
			}
		} catch (Exception e) {		
			viewer.sendErrorToRenderErrorHandler(e);
		}
	}

	public void mouseEntered(MouseEvent arg0) {
		
	}

	public void mouseExited(MouseEvent arg0) {
		
	}	
	
	public void unloadBookmarks(){
		removeAll();
		validate();		
	}
	
	public void setPdfViewer(PdfViewer viewerObj){
		this.viewer = viewerObj;		
	}
		
	public void setOutlineActionHandler(PdfOutlineActionHandler outActionHandler){
		this.outlineActionHandler = outActionHandler;
	}
}// End of PdfOutlineViewer Class
