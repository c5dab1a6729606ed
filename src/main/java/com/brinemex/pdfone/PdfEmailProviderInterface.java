package com.brinemex.pdfone;

import java.io.InputStream;
import java.util.Date;

/**
 * This interface specifies a set of methods to be implemented for interacting with an email provider
 * and sending emails.
 */
public interface PdfEmailProviderInterface {

  public void setUserName(String userName);
  public String getUserName();

  public void setPassword(String password);
  public String getPassword();

  public void setStartTLSEnabled(boolean startTLSEnabled);
  public boolean isStartTLSEnabled();

  public void setDebugEnabled(boolean debugEnabled);
  public boolean isDebugEnabled();

  public void setSSLEnabled(boolean sslEnabled);
  public boolean isSSLEnabled();

  public void setAuthenticationRequired(boolean authenticationRequired);
  public boolean isAuthenticationRequired();

  public void setSSLCheckServerIdentity(boolean sslCheckServerIdentity);
  public boolean isSSLCheckServerIdentity();

  public void setReplyTo(String replyTo);
  public String getReplyTo();

  public void setFromName(String fromName);
  public String getFromName();

  public void setFromAddress(String fromAddress);
  public String getFromAddress();

  public void setHost(String host);
  public String getHost();

  public void setPortNumber(int portNumber);
  public int getPortNumber();

  public void addRecipient(int recipientType, String recipient);
  public void addRecipients(int recipientType, String[] recipients);

  public void setSubject(String subject);
  public String getSubject();

  public void setSentDate(Date sentDate);
  public Date getSentDate();

  public void setBody(String body);
  public String getBody();

  public void setBody(String body, String bodyEncoding, boolean bodyHTML);

  public void setBodyEncoding(String bodyEncoding);
  public String getBodyEncoding();

  public void setBodyHTML(boolean bodyHTML);
  public boolean isBodyHTML();

  public void addAttachment(String fileURL, String displayName);
  public void addAttachment(InputStream inputStream, String contentName, String mimeType);
  public void addAttachment(byte[] bytes, String contentName, String mimeType);

  public void sendEmail() throws PdfEmailException;

}
