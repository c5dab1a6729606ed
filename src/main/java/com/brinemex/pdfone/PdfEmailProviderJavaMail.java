package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.sun.mail.smtp.SMTPTransport;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Message.RecipientType;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Email provider implementation for sending email through JavaMail.
 * 
 */
public class PdfEmailProviderJavaMail implements PdfEmailProviderInterface {

	private String host;
	private String userName = "";
    private String password = "";
    private int portNumber;
    
	private boolean sslEnabled;
	private boolean authenticationRequired;
	private boolean startTLSEnabled;
	private boolean bodyHTML;
	private boolean sslCheckServerIdentity;
	private boolean debugEnabled;
	
	private String fromAddress, fromName;
    private String replyTo;
    private Date sentDate;
    private String subject;
    private String body;
    private String protocol;
    private String bodyEncoding;
    
    private Properties sessionProperties;

    private ArrayList toRecipients;
    private ArrayList ccRecipients;
    private ArrayList bccRecipients;
    
    private LinkedHashMap attachments;
    
    // Constructor
    public PdfEmailProviderJavaMail() {
        super();
        fromName = "";
        fromAddress = "";
        replyTo = "";
        subject = "";
        body = "";
        protocol = "";
        bodyEncoding = "";
        bodyHTML = true;
        startTLSEnabled = true;

        toRecipients = new ArrayList();
        ccRecipients = new ArrayList();
        bccRecipients = new ArrayList();
        
        attachments = new LinkedHashMap();
        
        sessionProperties = new Properties();

        putAuthenticationRequired();
    }

	public String getFromName() {
        return fromName;
    }

    public String getSubject() {
        return subject;
    }
    
	public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }
	
	public String getHost() {
        return host;
    }

    public void setBodyHTML(boolean isBodyHTML) {
        bodyHTML = isBodyHTML;
    }

    public void setBody(String body, String bodyMimeType, boolean isBodyHTML) {
        this.body = body;
        bodyEncoding = bodyMimeType;
        bodyHTML = isBodyHTML;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public Date getSentDate() {
        return sentDate;
    }
	
	public String getPassword() {
	    return password;
	}
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }
	
	public String getBodyEncoding() {
        return bodyEncoding;
    }

    public void setSSLCheckServerIdentity(boolean sslCheckServerIdentity) {
        this.sslCheckServerIdentity = sslCheckServerIdentity;
        sessionProperties.put(PdfExtGraphicState.decodeString(""), String.valueOf(sslCheckServerIdentity));
    }

    public boolean isSSLCheckServerIdentity() {
        return sslCheckServerIdentity;
    }
    
    public boolean isStartTLSEnabled() {
        return startTLSEnabled;
    }
	
	public boolean isAuthenticationRequired() {
        return authenticationRequired;
    }

    public void setSentDate(Date date) {
        sentDate = date;
    }
    
	public void setHost(String host) {
        this.host = host;
        sessionProperties.put(PdfFilter.decodeString(""), host);
    }
	
	public void setPortNumber(int portNumber) {
        this.portNumber = portNumber;
        sessionProperties.put(PdfFilter.decodeString(""), String.valueOf(portNumber));
    }
	
	public String getReplyTo() {
        return replyTo;
    }

    public void setBodyEncoding(String charset) {
        bodyEncoding = charset;
    }

    public int getPortNumber() {
        return portNumber;
    }

    public void addRecipients(int typeRecipient, String[] recipients) {
        if (recipients == null || recipients.length == 0) {
            return;
        }
        int i = 0;
        while (i < recipients.length) {
            addRecipient(typeRecipient, recipients[i++]);
        }
    }
    
    public void setBody(String body) {
        this.body = body;
    }

    public void setStartTLSEnabled(boolean startTLSEnabled) {
        this.startTLSEnabled = startTLSEnabled;
        sessionProperties.put(PdfFilter.decodeString(""), String.valueOf(startTLSEnabled));
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getBody() {
        return body;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isBodyHTML() {
        return bodyHTML;
    }

    public boolean isSSLEnabled() {
        return sslEnabled;
    }

    public void setAuthenticationRequired(boolean authenticationRequired) {
        this.authenticationRequired = authenticationRequired;
        sessionProperties.put(PdfExtGraphicState.decodeString(""), String.valueOf(authenticationRequired));
    }
    
    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
    
    public void setPassword(String password) {
        this.password = password;
    }
    
	public void setFromName(String fromName) {
        this.fromName = fromName;
    }
	
	public void addRecipient(int recipientType, String recipient) {
        if (recipient == null || recipient.trim().equals("")) {
            return;
        }
        switch (recipientType) {
        case 1:
            ccRecipients.add(recipient);
            break;
        case 2:
            bccRecipients.add(recipient);
            break;
        default:
            toRecipients.add(recipient);
            break;
        }
    }
	
	/**
     * Uses JavaMail to send the email.
     */
    public void sendEmail() throws PdfEmailException {
        try {
            Session session = Session.getInstance(sessionProperties,
                    new Authenticator() {
                        protected PasswordAuthentication getPasswordAuthentication() {
                            return new PasswordAuthentication(PdfEmailProviderJavaMail.this.userName,
                                    PdfEmailProviderJavaMail.this.password);
                        }
                    });

            session.setDebug(debugEnabled);

            Message message = new MimeMessage(session);
            InternetAddress fromAddressWithName = null;
            InternetAddress fromAddressWithoutName = null;
            try {
                fromAddressWithName = new InternetAddress(fromAddress, fromName); 
                message.setFrom(fromAddressWithName);
            } catch (UnsupportedEncodingException e) {
                // ignore and use fromAddressWithoutName below
            }
            if (fromAddressWithName == null) {
                fromAddressWithoutName = new InternetAddress(
                        fromAddress);
                message.setFrom(fromAddressWithoutName);
            }

            // set "To" address
            InternetAddress[] recipients = null;
            if (!toRecipients.isEmpty()) {
                recipients = new InternetAddress[toRecipients.size()];
                for (int i = 0; i < toRecipients.size(); i++) {
                	InternetAddress internetAddress = new InternetAddress(
                            (String) toRecipients.get(i), null);
                    recipients[i] = internetAddress;
                }
                message.addRecipients(RecipientType.TO, recipients);
            }

            // set "CC" address
            if (!ccRecipients.isEmpty()) {
                recipients = new InternetAddress[ccRecipients.size()];
                for (int i = 0; i < ccRecipients.size(); i++) {
                    recipients[i] = new InternetAddress(
                            (String) ccRecipients.get(i));
                }
                message.addRecipients(RecipientType.CC, recipients);
            }

            // set "BCC" address
            if (!bccRecipients.isEmpty()) {
                recipients = new InternetAddress[bccRecipients.size()];
                for (int i = 0; i < bccRecipients.size(); i++) {
                    recipients[i] = new InternetAddress(
                            (String) bccRecipients.get(i));
                }
                message.addRecipients(RecipientType.BCC, recipients);
            }

            if (!replyTo.trim().equals("")) {
                message
                        .setReplyTo(new Address[] { new InternetAddress(replyTo) });
            } else {
                // set "ReplyTo" the same as "From"
                if (fromAddressWithName != null) {
                    message.setReplyTo(new Address[] { fromAddressWithName });
                } else {
                    message.setReplyTo(new Address[] { fromAddressWithoutName });
                }
            }

            if (sentDate != null) {
                message.setSentDate(sentDate);
            }
            message.setSubject(subject);

            MimeBodyPart textPart = new MimeBodyPart();
            String subType = bodyHTML? PdfExtGraphicState.decodeString(""): PdfFilter.decodeString("");
            textPart.setText(body, bodyEncoding, subType);

            Multipart messageBody = new MimeMultipart();
            messageBody.addBodyPart(textPart);

            if (attachments.isEmpty() == false) {
                String attachmentName;
                Object attachmentKey;
                String attachmentMimeType;
                DataSource dataSource;
                for (Iterator keyIterator = attachments.keySet().iterator(); keyIterator
                        .hasNext();) {
                    attachmentKey = keyIterator.next();
                    attachmentName = (String) attachments.get(attachmentKey);
                    textPart = new MimeBodyPart();
                    if (attachmentKey instanceof String) {
                        dataSource = new FileDataSource((String) attachmentKey);
                        textPart.setDataHandler(new DataHandler(dataSource));
                        if (attachmentName == null || attachmentName.trim().equals("")) {
                            textPart.setFileName(new File(
                                    (String) attachmentKey).getName());
                        } else {
                            textPart.setFileName(attachmentName);
                        }
                        messageBody.addBodyPart(textPart);
                    } else if (attachmentKey instanceof Object[]) {
                        Object[] attachmentObjectArray = (Object[])attachmentKey;
                        attachmentMimeType = (String)attachmentObjectArray[1];
                        if (attachmentMimeType == null || attachmentMimeType.trim().equals("")) {
                            attachmentMimeType = PdfExtGraphicState.decodeString("");
                        }
                        if (attachmentObjectArray[0] instanceof byte[]) {
                            dataSource = new ByteArrayDataSource(
                                    (byte[]) attachmentObjectArray[0], attachmentMimeType);
                            textPart.setDataHandler(new DataHandler(dataSource));
                            textPart.setFileName(attachmentName);
                            messageBody.addBodyPart(textPart);
                        } else if (attachmentObjectArray[0] instanceof InputStream) {
                            dataSource = new ByteArrayDataSource(
                                    (InputStream) attachmentObjectArray[0], attachmentMimeType);
                            textPart.setDataHandler(new DataHandler(dataSource));
                            textPart.setFileName(attachmentName);
                            messageBody.addBodyPart(textPart);
                        }
                    }
                }
            }
            message.setContent(messageBody);

            message.saveChanges();

            SMTPTransport transport = (SMTPTransport) session
                    .getTransport(protocol);
            transport.connect();
            transport
                    .sendMessage(message, message.getAllRecipients());
            transport.close();

        } catch (IOException e) {
            throw new PdfEmailException(PdfMessages
                    .getString(PdfFilter.decodeString("")), e);
        } catch (MessagingException e) {
            throw new PdfEmailException(PdfMessages
                    .getString(PdfExtGraphicState.decodeString("")), e);
        }
    }

    private void putAuthenticationRequired() {
        sessionProperties.put(PdfExtGraphicState.decodeString(""), String.valueOf(authenticationRequired));
    }

    public void addAttachment(String attachmentFilePath, String fileName) {
        attachments.put(attachmentFilePath, fileName);
    }

    public void addAttachment(InputStream instream, String attachmentMimeType, String fileName) {
        attachments.put(new Object[] {instream,attachmentMimeType}, fileName);
    }

    public void addAttachment(byte[] attachmentBytes, String attachmentMimeType, String fileName) {
        attachments.put(new Object[] {attachmentBytes,attachmentMimeType}, fileName);
    }
    
    public void setSSLEnabled(boolean sslEnabled) {
        this.sslEnabled = sslEnabled;
        if (sslEnabled == true) {
            sessionProperties.put(PdfExtGraphicState.decodeString(""), "");
            sessionProperties.put(PdfFilter.decodeString(""), String.valueOf(portNumber));
            sessionProperties.put(PdfExtGraphicState.decodeString(""), PdfFilter.decodeString(""));
            sessionProperties.put(PdfExtGraphicState.decodeString(""), PdfFilter.decodeString(""));
            sessionProperties.put(PdfExtGraphicState.decodeString(""), "");
        } else {
            sessionProperties.remove(PdfFilter.decodeString(""));
            sessionProperties.remove(PdfExtGraphicState.decodeString(""));
            sessionProperties.remove(PdfFilter.decodeString(""));
        }
    }
}
