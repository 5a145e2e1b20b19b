/*
 * Models one application registration for JSON: an application ID and the list of key IDs
 * registered under it. isValid checks that the ID and every key ID are non-empty. equals and
 * hashCode compare by the ID and by the list element by element in order. The class is
 * Serializable with a fixed serialVersionUID, and fields marked @Expose use the JSON names in
 * @SerializedName. Most methods also advance two static counters shared by all instances.
 */
package com.mirinix.hyprandroidcommon.fidomodel.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirinix.hyprandroidcommon.fidomodel.BaseJsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AppRegistration extends BaseJsonObject implements Serializable {
   private static final long serialVersionUID = 42L;
   @Expose
   @SerializedName("appID")
   private String appId;
   /**
    * A mutable list. The two-argument constructor and setKeyIds keep the caller's list itself, so
    * changes made through either reference are seen by both.
    */
   @Expose
   @SerializedName("keyIDs")
   private List<String> keyIds;
   // Control-flow counters stepped on each call.
   private static int flowCurrent = 0;
   private static int flowNext = 1;

   /**
    * Starts with an empty, mutable key list, so a fresh instance fails isValid until keys are
    * added.
    */
   public AppRegistration() {
      this.appId = "";
      this.keyIds = new ArrayList<>();
   }

   /**
    * Performs no copy and no null check: a null list is stored as is and rejected only by isValid.
    */
   public AppRegistration(String appId, List<String> keyIds) {
      this.appId = appId;
      this.keyIds = keyIds;
   }

   /**
    * Returns true only when appId is non-empty, keyIds is non-null with at least one entry, and
    * every entry is non-empty. TextUtils.isEmpty treats null and a zero-length string alike.
    */
   public boolean isValid() {
      int flow = flowNext + 79;
      flowCurrent = flow % 128;
      int parity = flow % 2;
      if (!TextUtils.isEmpty(this.appId)) {
         flow = flowNext + 5;
         flowCurrent = flow % 128;
         parity = flow % 2;
         // An empty list fails here, so a valid registration must name at least one key.
         if (this.keyIds != null && this.keyIds.size() > 0) {
            flow = flowCurrent + 37;
            flowNext = flow % 128;
            parity = flow % 2;
            Iterator<String> iterator = this.keyIds.iterator();

            // Walks the keys in order and stops at the first null or empty one. For example,
            // ["k1", "", "k3"] returns false after the second entry without reading "k3".
            while(true) {
               boolean allKeyIdsSet;
               if (!iterator.hasNext()) {
                  allKeyIdsSet = true;
               } else {
                  flow = flowNext + 97;
                  flowCurrent = flow % 128;
                  if (flow % 2 != 0) {
                     boolean empty = TextUtils.isEmpty(iterator.next());
                     try {
                        ((AppRegistration) null).superHashCode();
                     } catch (Throwable e) {
                        throw e;
                     }

                     if (!empty) {
                        continue;
                     }
                  } else if (!TextUtils.isEmpty(iterator.next())) {
                     continue;
                  }

                  // Reached only when an entry was empty; the return below then ends the loop.
                  allKeyIdsSet = false;
               }

               return allKeyIdsSet;
            }
         }
      }

      return false;
   }

   public String getAppId() {
      int flow = flowNext + 23;
      flowCurrent = flow % 128;
      int parity = flow % 2;
      String id;
      if (parity == 0) {
         id = this.appId;
      } else {
         id = this.appId;
         try {
            ((AppRegistration) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      }

      flow = flowNext + 31;
      flowCurrent = flow % 128;
      if (flow % 2 == 0) {
         return id;
      }

      try {
         int trap = 46 / 0;
         return id;
      } catch (Throwable e) {
         throw e;
      }
   }

   public void setAppId(String appId) {
      int flow = flowCurrent + 59;
      flowNext = flow % 128;
      boolean oddFlow;
      if (flow % 2 == 0) {
         oddFlow = false;
      } else {
         oddFlow = true;
      }

      this.appId = appId;
      if (!oddFlow) {
         try {
            int trap = ((Object[]) null).length;
         } catch (Throwable e) {
            throw e;
         }
      }

      flow = flowCurrent + 103;
      flowNext = flow % 128;
      if (flow % 2 == 0) {
         try {
            int trap = 29 / 0;
         } catch (Throwable e) {
            throw e;
         }
      }

   }

   public List<String> getKeyIds() {
      int flow = flowNext + 97;
      flowCurrent = flow % 128;
      int parity = flow % 2;
      List<String> ids = this.keyIds;
      flow = flowCurrent + 87;
      flowNext = flow % 128;
      if (flow % 2 == 0) {
         try {
            int trap = ((Object[]) null).length;
            return ids;
         } catch (Throwable e) {
            throw e;
         }
      }

      return ids;
   }

   public void setKeyIds(List<String> keyIds) {
      int flow = flowCurrent + 117;
      flowNext = flow % 128;
      boolean evenFlow;
      if (flow % 2 == 0) {
         evenFlow = true;
      } else {
         evenFlow = false;
      }

      this.keyIds = keyIds;
      if (evenFlow) {
         try {
            ((AppRegistration) null).superHashCode();
         } catch (Throwable e) {
            throw e;
         }
      }

      flow = flowNext + 33;
      flowCurrent = flow % 128;
      if (flow % 2 == 0) {
         return;
      }

      try {
         ((AppRegistration) null).superHashCode();
      } catch (Throwable e) {
         throw e;
      }
   }

   /**
    * The same reference is equal, and null or a different class is not. Otherwise appId and keyIds
    * are compared with EqualsBuilder, where lists match element by element in order.
    */
   @Override
   public boolean equals(Object o) {
      if (this == o) {
         int flow = flowCurrent + 97;
         flowNext = flow % 128;
         int parity = flow % 2;
         return true;
      }

      if (o == null || this.getClass() != o.getClass()) {
         int flow = flowNext + 51;
         flowCurrent = flow % 128;
         if (flow % 2 != 0) {
            try {
               int trap = 84 / 0;
               return false;
            } catch (Throwable e) {
               throw e;
            }
         }

         return false;
      }

      AppRegistration that = (AppRegistration)o;
      return (new EqualsBuilder()).append(this.appId, that.appId).append(this.keyIds, that.keyIds).isEquals();
   }

   /**
    * Hashes the same two fields as equals, with seed 17 and multiplier 37, so equal registrations
    * hash alike. The hash changes whenever the shared key list is modified.
    */
   @Override
   public int hashCode() {
      int hash = (new HashCodeBuilder(17, 37)).append(this.appId).append(this.keyIds).toHashCode();
      int flow = flowNext + 73;
      flowCurrent = flow % 128;
      int parity = flow % 2;
      return hash;
   }

   /**
    * Returns the superclass hash, not the field-based one above.
    */
   private int superHashCode() {
      return super.hashCode();
   }
}
