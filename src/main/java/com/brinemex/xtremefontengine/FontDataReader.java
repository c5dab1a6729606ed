package com.brinemex.xtremefontengine;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.channels.FileChannel;

class FontDataReader {
        public void seek(long position)  throws IOException {
        
         }
    
    public char readChar()  throws IOException {
        return '\0';
    }
    
     public int readUnsignedShort() throws IOException {

        return 0;
    }
     
       public void writeBoolean(boolean v) throws IOException {

     }
       
       public float readFloat()  throws IOException{

        return 0.0f;
    }
      public void readFully(byte b[]) throws IOException {
   
     }
      
      public int readSID() throws IOException {
         return 0;
      }
      
      public void write(byte b[], int off, int len)
          throws IOException {
        
       }
    public int readInt() throws  IOException {

        return 0;
    }
    
        public FileChannel getChannel(){

        return null;
    }
        
     public int[] readUnsignedBytes(int numberOfBytes) throws IOException {
        return null;
        
     }
     
        public byte[] readBytes(int length) throws IOException {
            return null;
        }
        
        public short readShort() throws IOException {
            return 0;
        }
        
         public void write(byte b[]) throws IOException {
     
         }
         
         public int readOffset(int offSize) throws  IOException {

        return 0;
    }
        
             private void fillBuffer(byte b[], int off, int len) throws IOException {
   
         }
             
            public void writeChars(String s) throws IOException {

        }  
            

  
   
            
             public FileDescriptor getFD( )  throws IOException {
            
      return null;
    }
             
              public String readString() throws IOException {
            return null;
        }
              
               public void writeShort(int v) throws IOException {

         }
               
                  public int read(byte b[], int off, int len) throws IOException {

        return 0;
    }
                  
                  public byte readByte() throws IOException {

        return 0;
    }
                  
                    public double readDouble()  throws IOException{

        return 0.0;
    }
                    
                    public int skipBytes(int n) throws IOException {
    
                  return 0;
               }
                    
                public void writeUTF(String str) throws IOException {

   }  
                
                 public long getFilePointer()
             throws IOException {

        return 0L;
    }
                 
                 public int readOffSize() throws IOException {

        return 0;
    }
                 
                 public void setLength(long newLength) throws IOException {
   
      }
                 public String readUTF() throws IOException {
           
      return null;
    }
                 
                   public void readFully(byte b[], 
                     int off, int len) throws IOException {
         }
                   
                 public void writeDouble(double v) throws IOException {

        }
                 
                   public void writeFloat(float v) throws IOException {

        }
                 
                   public void write(int b) throws IOException {

        }
                  
                   public long length() throws IOException {

        return 0L;
    }
                   
                   public void close() throws IOException {

                   }
                   
                   public boolean readBoolean() throws IOException {

        return false;
    }
                   
                   public int read(byte b[]) throws IOException {

        return 0;
    }
                   
                    public long readUnsignedInt() throws IOException {
                return 0L;
            }
                    
                      public int readCard8()  throws IOException {

        return 0;
    }
                      
                       public String readLine() throws IOException {

        return null;
    }
                       
                       
                   public void writeBytes(String s) throws IOException {

        }  
    
                   
                    public void writeInt(int v)  throws IOException {

     }
                    
                    
                     public void writeByte(int v) throws IOException {

   }
                     
                  public int readCard16() throws IOException {

        return 0;
    }
                  
                  public int read()  throws IOException {

        return 0;
    }
                  
                  public void setFilePointer( long newPosition )
                    throws IOException {

    }
                  
                  public String getAbsoluteFilePath() {

        return null;
    }
                  
                  public int readUnsignedByte() throws IOException {

        return 0;
    }
                  
                  public void writeChar(int v) throws IOException {

        }
                  
                  public long readLong() throws IOException {

        return 0L;
    }
                  
                  public boolean hasRemaining() throws IOException {

        return false;
    }
                  
                  public void writeLong(long v) throws IOException {

        }
                  
      
}
