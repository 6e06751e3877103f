package com.google.firebase.firestore.pipeline;

import com.google.firebase.firestore.UserDataReader;
import com.google.firebase.firestore.model.Values;
import com.google.firestore.v1.Value;

import java.util.Arrays;

import unnamed.ArrayUtils;
import unnamed.DefaultConstructorMarker;
import unnamed.EmptyMap;
import unnamed.Objects;
import unnamed.StageArgs;

public final class UpdateStage extends Stage<UpdateStage> {
   private final Selectable[] fields;

   public UpdateStage(Selectable[] fields, InternalOptions options) {
      super("update", options, null);
      this.fields = fields;
   }

   /**
    * Default-argument constructor: bit 2 of mask replaces options with InternalOptions.EMPTY.
    * Fields are always used as passed.
    */
   public UpdateStage(Selectable[] fields, InternalOptions options, int mask, DefaultConstructorMarker marker) {
      this(fields, (mask & 2) != 0 ? InternalOptions.EMPTY : options);
   }

   @Override
   public StageArgs args$com_google_firebase_firebase_firestore(UserDataReader userDataReader) {
      // An empty field list still produces one argument, an empty map, without going through
      // associateWithoutDuplications.
      Value value = this.fields.length == 0 ? Values.encodeValue(EmptyMap.INSTANCE) :
              Values.encodeValue(StageKt.associateWithoutDuplications(this.fields, userDataReader));
      return ArrayUtils.toList(new Value[]{value});
   }

   @Override
   public UpdateStage self$com_google_firebase_firebase_firestore(InternalOptions options) {
      return new UpdateStage(this.fields, options);
   }

   @Override
   public String canonicalId$com_google_firebase_firebase_firestore() {
      // Fields are not part of the canonical id, so every update stage shares it. Equals and
      // hashCode do compare fields and options.
      return "update()";
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UpdateStage)) {
         return false;
      } else {
         return Arrays.equals(this.fields, ((UpdateStage)other).fields)
                 ? Objects.equal(this.getOptions$com_google_firebase_firebase_firestore(),
                 ((UpdateStage)other).getOptions$com_google_firebase_firebase_firestore()) : false;
      }
   }

   @Override
   public int hashCode() {
      return 31 * Arrays.hashCode(this.fields) + this.getOptions$com_google_firebase_firebase_firestore().hashCode();
   }
}
