package com.brinemex.pdfone;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

/**
 * Settings for sending email. This class allows configuration of the host
 * and server settings, adding message recipients, attaching files to the
 * message, and changing the message body, subject, and sent date. This class
 * encapsulates the functionality provided by the PDF email provider interface.
 * The underlying email provider can be changed by using the method
 * {@link #setEmailProvider setEmailProvider}.
 *  
 * @see PdfEmailProviderInterface
 */
public class PdfEmailSettings {
    
	private static final String DEFAULT_HOST = "";
	
	public static final int RECIPIENT_TYPE_BCC = 2;
	
	public static final int RECIPIENT_TYPE_CC = 1;
	
	public static final int RECIPIENT_TYPE_TO = 0;

    private static final int SMTP_PORT = 25;
	
	private static final int SSL_PORT = 465;

	private static final int SMTPS_PORT = 465;

	private static final String DEFAULT_USER_NAME = "";

	private static final String DEFAULT_PASSWORD = "";
	
	// For specifying email settings for GMAIL
	/**
	 * Email settings type for Gmail, a provider of web-based email service. 
	 */
	public static final int EMAIL_SETTINGS_TYPE_GMAIL = 1;
	
	// For specifying email settings for HOTMAIL
	/**
	 * Email settings type for Hotmail, a provider of web-based email service.
	 */
	public static final int EMAIL_SETTINGS_TYPE_HOTMAIL = 2;
	
	// For specifying email settings for YAHOO
	/**
	 * Email settings type for Yahoo!, a provider of web-based email service.
	 */
	public static final int EMAIL_SETTINGS_TYPE_YAHOO = 3;
	
    private PdfEmailProviderInterface provider;

    // Cached class whose class loader reads the providers resource
    static Class classLoaderClass;

    static Class emailProviderInterfaceClass;
    
    // The class name of the provider class which is ready to support
    // the email provider interface
    private static String providerClassName;
    // The class which is ready to support the email provider interface
    private static Class providerClass;
    static {
        InputStream inputStream = null;
        try {
        	String PROVIDERS_FILE_NAME = PdfGraphicsState.decodeString("");
            inputStream = ((classLoaderClass == null) ? (classLoaderClass = PdfEmailSettings.loadClass("")) : classLoaderClass).getClassLoader().getResourceAsStream(PROVIDERS_FILE_NAME);
            if (inputStream != null) {
                String className;
                Class aClass;
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream));
                while ((className = bufferedReader.readLine()) != null) {
                    try {
                        aClass = Class.forName(className);
                        if (aClass.isInterface() == false && (emailProviderInterfaceClass == null ? 
                        		emailProviderInterfaceClass = PdfEmailSettings.loadClass("") : 
                        			emailProviderInterfaceClass).isAssignableFrom(aClass)) {
                            providerClassName = className;
                            providerClass = Class.forName(className).asSubclass(
                            		emailProviderInterfaceClass == null ? 
                            				emailProviderInterfaceClass = PdfEmailSettings.loadClass("") : 
                                            emailProviderInterfaceClass);
                            break;
                        }
                    } catch (Throwable t) {
                        continue;
                    }
                }
            }
        } catch (IOException e) {
        	// ignore
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                	//ignore
                }
            }
        }
    }
    
    /**
     * Constructs a <code>PdfEmailSettings</code> object.
     */
    PdfEmailSettings() throws PdfEmailException {
        if (providerClass != null) {
            try {
            	provider = (PdfEmailProviderInterface) providerClass.newInstance();
            } catch (Throwable t) {
                if (providerClassName != null && providerClassName.indexOf(PdfGraphicsState.decodeString("")) != -1) {
                    throw new PdfEmailException(PdfMessages.getString(
                            PdfPageElement.decodeString("")), t);
                }
                throw new PdfEmailException(PdfMessages.getString(
                        PdfGraphicsState.decodeString("")));
            }
            return;
        }
        if (providerClassName != null && providerClassName.indexOf(PdfPageElement.decodeString("")) != -1) {
            throw new PdfEmailException(PdfMessages.getString(
                    PdfGraphicsState.decodeString("")));
        }
        throw new PdfEmailException(PdfMessages
                .getString(PdfPageElement.decodeString("")));
    }

    /**
     * Constructs a <code>PdfEmailSettings</code> object, with email settings
     * specific to the email type provided as input.
     * 
     * @param emailSettingsType
     *        the email settings type. This can be one of the following values:
     *        <p>{@link #EMAIL_SETTINGS_TYPE_GMAIL},
     *        {@link #EMAIL_SETTINGS_TYPE_HOTMAIL}, or
     *        {@link #EMAIL_SETTINGS_TYPE_YAHOO}.</p>
     */
    PdfEmailSettings(int emailSettingsType) throws PdfEmailException {
    	this();
        switch (emailSettingsType) {
        case EMAIL_SETTINGS_TYPE_HOTMAIL:
            setHost("");
            setPortNumber(SMTP_PORT);
            setSSLEnabled(false);
            setStartTLSEnabled(true);
            setAuthenticationRequired(true);
            break;
        case EMAIL_SETTINGS_TYPE_YAHOO:
            setHost("");
            setPortNumber(SSL_PORT);
            setSSLEnabled(true);
            setAuthenticationRequired(true);
            break;
        case EMAIL_SETTINGS_TYPE_GMAIL:
            setHost("");
            setPortNumber(SSL_PORT);
            setSSLEnabled(true);
            setAuthenticationRequired(true);
            break;
        default:
        	throw new PdfEmailException(PdfMessages.getString(PdfPageElement.decodeString("")));
        }
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Adds the file specified by the input file path as an attachment to the
     * email. There can be several attachments to the email. The file can
     * have a different name assigned to it, which will be used for
     * identification purposes in the email message.
     * 
     * @param pdfAttachmentFilePath
     *        the file path of the PDF attachment
     * @param pdfAttachmentName
     *        the name to be assigned to the PDF attachment
     */
    public void addAttachment(String pdfAttachmentFilePath, String pdfAttachmentName) {
    	provider.addAttachment(pdfAttachmentFilePath, pdfAttachmentName);
    }

    /**
     * Adds the input stream specified by the input parameter as an attachment
     * to the email. There can be several such attachments to the email. The
     * input stream can have a different name assigned to it, which will be used
     * for identification purposes in the email message.
     * 
     * @param attachment
     *        the input stream of the attachment
     * @param attachmentMimeType
     *        the MIME type of the attachment
     * @param attachmentName
     *        the name to be assigned to the attachment
     */
    public void addAttachment(InputStream attachment, String attachmentMimeType, String attachmentName) {
        provider.addAttachment(attachment, attachmentMimeType, attachmentName);
    }

    /**
     * Adds the file represented by the input byte array as an attachment to the
     * email. There can be several such attachments to the email. The byte array
     * can have a different name assigned to it, which will be used for
     * identification purposes in the email message.
     * 
     * @param attachment
     *        the byte array of the attachment
     * @param attachmentMimeType
     *        the MIME type of the attachment
     * @param attachmentName
     *        the name to be assigned to the attachment
     */
    public void addAttachment(byte[] attachment, String attachmentMimeType, String attachmentName) {
    	provider.addAttachment(attachment, attachmentMimeType, attachmentName);
    }

    /**
     * Adds the given recipient's details to the email set.
     * 
     * @param recipientType
     *        the type of recipient
     * @param recipient
     *        the email address of the recipient
     */
    public void addRecipient(int recipientType, String recipient) {
    	provider.addRecipient(recipientType, recipient);
    }
    
    /**
     * Adds the given recipients' details to the email set.
     * 
     * @param recipientType
     *        the type of each recipient in the input array
     * @param recipients
     *        the array of recipients to be added to the email set, each entry
     *        specifying one email address
     */
    public void addRecipients(int recipientType, String[] recipients){
    	provider.addRecipients(recipientType, recipients);
    }
    
    /**
     * Applies the specified email settings, specific to the type of email
     * provider and some default email provider settings.
     * 
     * @param emailSettingsType
     *        the type of email provider. This can be one of the following
     *        values: {@link #EMAIL_SETTINGS_TYPE_GMAIL},
     *        {@link #EMAIL_SETTINGS_TYPE_HOTMAIL}, or
     *        {@link #EMAIL_SETTINGS_TYPE_YAHOO}
     * @see #setEmailProvider(PdfEmailProviderInterface)
     */
    public void applyEmailSettingsType(int emailSettingsType) throws PdfEmailException{
    	switch (emailSettingsType) {
        case EMAIL_SETTINGS_TYPE_HOTMAIL:
            setHost("");
            setPortNumber(SMTP_PORT);
            setSSLEnabled(false);
            setStartTLSEnabled(true);
            setAuthenticationRequired(true);
            break;
        case EMAIL_SETTINGS_TYPE_YAHOO:
            setHost("");
            setPortNumber(SSL_PORT);
            setSSLEnabled(true);
            setAuthenticationRequired(true);
            break;
        case EMAIL_SETTINGS_TYPE_GMAIL:
            setHost("");
            setPortNumber(SSL_PORT);
            setSSLEnabled(true);
            setAuthenticationRequired(true);
            break;
        default:
        	throw new PdfEmailException(PdfMessages.getString(PdfGraphicsState.decodeString("")));
        }	
    }
    
    /**
     * Returns the email message body.
     * 
     *@return String
     */
    public String getBody() {
        return provider.getBody();
    }
    
    /**
     * Returns the encoding to be used for the email message body.
     * 
     *@return String
     */
    public String getBodyEncoding() {
    	return provider.getBodyEncoding();
    }
    
    /**
     * Returns the host name of the SMTP server.
     * 
     *@return String
     */
    public String getHost() {
        return provider.getHost();
    }
    
    /**
     * Returns the email address used as the sender of the message. 
     * 
     *@return String
     */
	public String getFromAddress() {
        return provider.getFromAddress();
    }
	
	/**
     * Returns the name used as the originator of the message.
     * 
     *@return String
     */
	public String getFromName() {
        return provider.getFromName();
    }
	
	/**
	 * This is the email provider specific object. Depending on the type of
     * email provider, the return value should be cast to the corresponding
     * data type.
     * @return the email provider specific object.
	 */
	public PdfEmailProviderInterface getEmailProvider() {
		return provider;
	}

	/**
	 * Returns the password that authenticates the user name for the SMTP server. 
	 *@return String 
	 */
	public String getPassword() {
        return provider.getPassword();
    }
	
	/**
     * Returns the port number assigned to the SMTP server.
     * 
     *@return int
     */
    public int getPortNumber() {
        return provider.getPortNumber();
    }
    
    /**
     * Returns the email address to which replies are to be sent. 
     * 
     *@return String
     */
    public String getReplyTo() {
        return provider.getReplyTo();
    }
    
    /**
     * Returns the date that the message was sent.
     * 
     *@return java.util.Date
     */
    public Date getSentDate() {
        return provider.getSentDate();
    }
    
    /**
     * Returns the subject of the email message. 
     * 
     *@return String
     */
	public String getSubject() {
        return provider.getSubject();
    }
	
	/**
     * Returns the name of the user account on the SMTP server. 
     * 
     *@return String
     */
	public String getUserName() {
        return provider.getUserName();
    }
	
	/**
     * Returns <code>true</code> if the Start TLS is enabled; <code>false</code>
     * otherwise.
     * 
     *@return boolean
     */
    public boolean isStartTLSEnabled(){
        return provider.isStartTLSEnabled();
    }
    
    /**
     * Returns <code>true</code> if SSL encryption is enabled; <code>false</code>
     * otherwise.
     * 
     *@return boolean
     */
    public boolean isSSLEnabled() {
        return provider.isSSLEnabled();
    }
    
    /**
     * Returns <code>true</code> if authentication is enabled; <code>false</code>
     * otherwise.
     * 
     *@return boolean
     */
    public boolean isAuthenticationRequired() {
        return provider.isAuthenticationRequired();
    }

    /**
     * Enables or disables starting TLS functionality.
     * 
     *@param value
     *        <code>true</code> to enable starting TLS, <code>false</code>
     *        to disable it
     */
    public void setStartTLSEnabled(boolean value){
        provider.setStartTLSEnabled(value);
    }
	
    /**
     * Enables or disables SSL encryption functionality.
     * 
     *@param value
     *        <code>true</code> to enable SSL encryption, <code>false</code>
     *        to disable it
     */
    public void setSSLEnabled(boolean value) {
        provider.setSSLEnabled(value);
    }
    
    /**
     * Sets the desired type of underlying email provider.
     * 
     * @param emailProvider
     *        The email provider specific object, which is also returned by
     *        {@link #getEmailProvider()}
     * @see PdfEmailProviderInterface
     */
    public void setEmailProvider(PdfEmailProviderInterface emailProvider) throws PdfEmailException {
    	if (emailProvider == null) {
            throw new PdfEmailException(PdfMessages
                    .getString(PdfPageElement.decodeString("")));
        }
        this.provider = emailProvider;
    }
    
    /**
     * Specifies the authentication decision.
     * 
     *@param value
     *        <code>true</code> to enable authentication,
     *        <code>false</code> to disable it
     */
    public void setAuthenticationRequired(boolean value){
        provider.setAuthenticationRequired(value);
    }
	
    /**
     * Specifies the email message body with the given input string. To set the
     * body as HTML, use the method {@link #setBodyHTML
     * setBodyHTML(true)}. The body will be defaulted to plain text if
     * the value <code>false</code> has been set using
     * <code>setBodyHTML</code>. It is recommended to set the line
     * delimiter as the <code>'\r\n'</code> character sequence. It ensures that
     * UNIX'ish systems do not add an extra empty line at the end of the body
     * when viewed on Windows'ish systems.
     * 
     *@param body
     *        the body of the email message to be sent
     */
    public void setBody(String body){
    	provider.setBody(body);
    }
    
    /**
     * Specifies the email message body with the given input string and
     * encoding. To set the body as HTML, use the method {@link #setBodyHTML
     * setBodyHTML(true)}. The body will be defaulted to plain text if
     * the value <code>false</code> has been set using
     * <code>setBodyHTML</code>. It is recommended to set the line
     * delimiter as the <code>'\r\n'</code> character sequence. It ensures that
     * UNIX'ish systems do not add an extra empty line at the end of the body
     * when viewed on Windows'ish systems.
     * 
     *@param body
     *        the body of the email message to be sent
     *@param bodyMimeType
     *        the character encoding of the body
     *@param isHTML
     *        <code>true</code> if the email message body is in HTML format,
     *        <code>false</code> if it is in plain text
     */
    public void setBody(String body, String bodyMimeType, boolean isHTML){
    	provider.setBody(body, bodyMimeType, isHTML);
    }
    
    /**
     * Specifies the encoding to be used for the email message body.
     * 
     *@param bodyMimeType
     *        the character encoding for the email message body
     */
    public void setBodyEncoding(String bodyMimeType){
        provider.setBodyEncoding(bodyMimeType);
    }
    
    /**
     * Specifies whether the email message body is in HTML format.
     * 
     *@param isHTML
     *        <code>true</code> if the email message body is in HTML format,
     *        <code>false</code> if it is in plain text
     */
    public void setBodyHTML(boolean isHTML) {
        provider.setBodyHTML(isHTML);
    }
    
    /**
     * Specifies the host name of the SMTP server.
     * 
     *@param host
     *        the host name of the SMTP server
     */
    public void setHost(String host) {
        provider.setHost(host);
    }
    
    /**
     * Specifies the email address of the originator of the email message. 
     * 
     *@param fromAddress
     *        the email address of the originator of the email message
     */
	public void setFromAddress(String fromAddress) {
        provider.setFromAddress(fromAddress);
    }
	
    /**
     * Specifies the name of the originator of the email message. 
     * 
     *@param fromName
     *        the name of the originator of the email message
     */
	public void setFromName(String fromName) {
        provider.setFromName(fromName);
    }
	
    /**
     * Specifies the password that authenticates the user name for the SMTP
     * server.
     * 
     *@param password
     *        the password that authenticates the user name for the SMTP server
     */
	public void setPassword(String password) {
        provider.setPassword(password);
    }
	
    /**
     * Specifies the port number assigned to the SMTP server
     * 
     *@param portNumber
     *        the port number assigned to the SMTP server
     */
    public void setPortNumber(int portNumber) {
        provider.setPortNumber(portNumber);
    }
    
    /**
     * Sets the email address to which all replies are to be sent when the email
     * message is received.
     * 
     *@param replyTo
     *        the email address to which replies will be sent; set to an
     *        empty string to use the same address as the sender
     */
    public void setReplyTo(String replyTo) {
        provider.setReplyTo(replyTo);
    }

    /**
     * Enables or disables the debug mode to display output of the underlying
     * email provider while sending the email.
     * 
     *@param value
     *        set to <code>true</code> to enable the debug mode, and to
     *        <code>false</code> to disable it
     */
    public void setDebugEnable(boolean value){
        provider.setDebugEnabled(value);
    }
    
    /**
     * Sets the date to be used as the date that the message was sent.
     * 
     *@param sentDate
     *        the date to be used when the message is sent; this date is sent as
     *        a header of the message 
     */
    public void setSentDate(Date sentDate) {
        provider.setSentDate(sentDate);
    }

    /**
     * Specifies the subject of the email message.
     * 
     *@param subject
     *        the subject of the email message, which is sent as a header of the
     *        message
     */
    public void setSubject(String subject){
    	provider.setSubject(subject);
    }
	
    /**
     * Specifies the name of the user account on the SMTP server.
     * 
     *@param userName
     *        the name of the user account on the SMTP server
     */
	public void setUserName(String userName) {
        provider.setUserName(userName);
    }

    /**
     * Sends the email message. Before calling this method, ensure that the
     * {@link PdfEmailProviderInterface underlying email provider object} and
     * other email settings were correctly configured.
     *  
     * @throws PdfEmailException
     *         if any errors are encountered when sending the email.
     */
    void sendEmail() throws PdfEmailException {
    	provider.sendEmail();
    }


    /**
     * Enables or disables the identity check performed along with the host name
     * when using SSL.
     * @param value
     *        <code>true</code> to enable the host name check,
     *        <code>false</code> to disable it
     */
    public void setSSLCheckServerIdentity(boolean value){
        provider.setSSLCheckServerIdentity(value);
    }
    
    /**
     * Returns <code>true</code> if the host name check is enabled when using
     * SSL; <code>false</code> if the host name check is not enabled.
     * @return boolean
     */
    public boolean isSSLCheckServerIdentity() {
        return provider.isSSLCheckServerIdentity();
    }
    
    /**
     * Returns <code>true</code> if the debug mode is enabled when sending the
     * email; <code>false</code> if the debug mode is not enabled.
     * 
     *@return boolean
     */
    public boolean isDebugEnabled() {
    	return provider.isDebugEnabled();
    }
    
    /**
     * Returns <code>true</code> if the email message body is in HTML format;
     * <code>false</code> if it is in plain text.
     * 
     *@return boolean
     */
    public boolean isBodyHTML(){
        return provider.isBodyHTML();
    }
    
}
