/*
 * Reads a stream in 512-byte chunks until end of stream and discards the data, so a child process
 * writing to that pipe does not stall.
 */
import java.io.IOException;
import java.io.InputStream;

class OutWatch extends Thread {
  
   InputStream _stream = null;

   public OutWatch(InputStream stream) {
       this._stream=stream;
   }

   // Drains the stream and discards its contents
   public void run() {
       byte [] data = new byte[512];

       // A null stream ends the thread at once.
       if (_stream==null) {
           return;
       }

       try {
           int amt=-1;
           amt=_stream.read(data);
           while (amt>0) {
               amt=_stream.read(data);
           }
       } catch (IOException e){
       }
   }


}
