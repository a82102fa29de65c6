/*
 * Static helpers around MIDP RecordStore. Each one opens the named store, reads or writes one
 * record, and closes the store again whether or not the call failed. Errors are swallowed, so
 * reads fall back to the value passed in and failed writes change nothing. Single numbers are
 * stored as decimal text, and int arrays as packed big-endian bytes.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public final class RecordStoreHelper {
   /**
    * Tolerates null and ignores close errors, so it can be called from both catch and finally
    * blocks.
    */
   private static void closeStore(RecordStore store) {
	   try
	   {
		   if (store != null)
		   {
			   store.closeRecordStore();
		      }
		} catch (Exception e) {            		        	
		}
   }
   




   public static boolean hasRecords(String storeName) {
      RecordStore store = null;
      
      try {
         // Opening with create set to false throws when the store does not exist, which is
         // reported as no records.
         store = RecordStore.openRecordStore(storeName, false);
         int count = store.getNumRecords();
         closeStore(store);
         return count > 0;
      } catch (Exception e) {
         closeStore(store);
         return false;
      }
   }
   
   public static int[] readIntArray(String storeName, int[] array, int recordId) {
      RecordStore store = null;
      
      try {
         store = RecordStore.openRecordStore(storeName, false);
         byte[] data = store.getRecord(1);
         // Decodes as many ints as the passed array holds. A shorter record throws an index error,
         // and the catch then returns the passed array.
         int[] ints = new int[data.length / 4];
         
         //每4个字节按大端序组成一个int
         for(int i = 0; i < array.length; i++) {
            for(int j = 0; j < 4; j++) {
               // For example, the bytes 00 00 01 2C decode to 300.
               ints[i] |= (data[(i << 2) + j] & 255) << 24 - (j << 3);
            }
         }
         
         return ints;
      } catch (Exception e) {
      } finally {
         closeStore(store);
      }
      
      return array;
   }
   
   public static int readInt(String storeName, int defaultValue, int recordId) {
      RecordStore store = null;
      
      try {
         store = RecordStore.openRecordStore(storeName, false);
         // Parses the record as decimal text, so the bytes "42" give 42; a record that fails to
         // parse returns defaultValue.
         return Integer.parseInt(new String(store.getRecord(recordId)));
      } catch (Exception e) {
      } finally {
         closeStore(store);
      }
      
      return defaultValue;
   }
   
   public static byte readByte(String storeName, byte defaultValue, int recordId) {
      RecordStore store = null;
      
      try {
         store = RecordStore.openRecordStore(storeName, false);
         return Byte.parseByte(new String(store.getRecord(1)));
      } catch (Exception e) {
      } finally {
         closeStore(store);
      }
      
      return defaultValue;
   }
   
   public static void writeIntArray(String storeName, int[] array, int recordId) {
      RecordStore store = null;
      
      byte[] bytes = new byte[array.length << 2];
      
      //每个int按大端序拆成4个字节
      for(int i = 0; i < array.length; i++) {
         for(int j = 0; j < 4; j++) {
            // Shifting byte j to the top and then right by 24 takes the bytes from high to low, so
            // 300 becomes 00 00 01 2C.
            bytes[(i << 2) + j] = (byte)(array[i] << (j << 3) >>> 24);
         }
      }
      
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() < 1) {
            for(int j = store.getNumRecords(); j < 0; ++j) {
               store.addRecord(null, 0, 0);
            }
            
            store.addRecord(bytes, 0, bytes.length);
         } else {
            store.setRecord(1, bytes, 0, bytes.length);
         }
      } catch (Exception e) {
      } finally {
         closeStore(store);
      }
      
   }
   
   public static void writeInt(String storeName, int value, int recordId) {
      RecordStore store = null;
      
      try {
         store = RecordStore.openRecordStore(storeName, true);
         // When the store has fewer than recordId records, empty records fill the ids up to
         // recordId - 1 so the appended value lands at recordId. Writing record 2 to an empty
         // store adds one empty record first. This relies on RMS numbering records from 1 upward
         // with none deleted.
         if (store.getNumRecords() < recordId) {
            for(int j = store.getNumRecords(); j < recordId - 1; ++j) {
               store.addRecord(null, 0, 0);
            }
            
            store.addRecord((value + "").getBytes(), 0, (value + "").getBytes().length);
         } else {
            store.setRecord(recordId, (value + "").getBytes(), 0, (value + "").getBytes().length);
         }
      } catch (Exception e) {
      } finally {
         closeStore(store);
      }
      
   }
   
   public static void writeByte(String storeName, byte value, int recordId) {
      RecordStore store = null;
      
      try {
         store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() < 1) {
            for(int j = store.getNumRecords(); j < 0; ++j) {
               store.addRecord(null, 0, 0);
            }
            
            store.addRecord((value + "").getBytes(), 0, (value + "").getBytes().length);
         } else {
            store.setRecord(1, (value + "").getBytes(), 0, (value + "").getBytes().length);
         }
      } catch (Exception e) {
      } finally {
         closeStore(store);
      }
      
   }
}
