package com.google.firebase.firestore.pipeline;

import com.google.firebase.firestore.UserDataReader;
import com.google.firebase.firestore.model.Values;
import com.google.firestore.v1.Pipeline;
import com.google.firestore.v1.Value;

import java.util.Arrays;

import unnamed.ArrayUtils;
import unnamed.DefaultConstructorMarker;
import unnamed.Objects;
import unnamed.StageArgs;
import unnamed.Strings;

public final class UpsertStage extends Stage<UpsertStage> {
   public static final UpsertStage.Companion Companion = new UpsertStage.Companion(null);
   private final Selectable[] fields;
   private final String collectionPath;
   private final Expression documentIdExpression;

   public UpsertStage(Selectable[] fields, String collectionPath, Expression documentIdExpression, InternalOptions options) {
      // The collection path is folded into the options before they reach the base class, so
      // getOptions already carries it.
      super("upsert", Companion.buildOptions(collectionPath, options), null);
      this.fields = fields;
      this.collectionPath = collectionPath;
      this.documentIdExpression = documentIdExpression;
   }

   /**
    * Default-argument constructor: mask bits 1, 2, 4 and 8 select defaults for fields (empty
    * array), path (null), id expression (null) and options (EMPTY).
    */
   public UpsertStage(Selectable[] fields, String collectionPath, Expression documentIdExpression, InternalOptions options, int mask, DefaultConstructorMarker marker) {
      this((mask & 1) != 0 ? new Selectable[0] : fields,
              (mask & 2) != 0 ? null : collectionPath,
              (mask & 4) != 0 ? null : documentIdExpression,
              (mask & 8) != 0 ? InternalOptions.EMPTY : options);
   }

   public UpsertStage() {
      // Mask 15 sets all four bits, so every argument takes its default.
      this((Selectable[]) null, (String) null, (Expression) null, (InternalOptions) null, 15,
              (DefaultConstructorMarker) null);
   }

   /**
    * Same defaults in the other argument order. collectionPath has no mask bit and is always taken
    * as passed.
    */
   public UpsertStage(String collectionPath, Expression documentIdExpression, Selectable[] fields, InternalOptions options, int mask, DefaultConstructorMarker marker) {
      this(collectionPath,
              (mask & 2) != 0 ? null : documentIdExpression,
              (mask & 4) != 0 ? new Selectable[0] : fields,
              (mask & 8) != 0 ? InternalOptions.EMPTY : options);
   }

   public UpsertStage(String collectionPath, Expression documentIdExpression, Selectable[] fields, InternalOptions options) {
      this(fields, collectionPath, documentIdExpression, options);
   }

   public final Selectable[] getAdditionalFields$com_google_firebase_firebase_firestore() {
      return this.fields;
   }

   public final String getCollectionPath$com_google_firebase_firebase_firestore() {
      return this.collectionPath;
   }

   public final Expression getDocumentIdExpression$com_google_firebase_firebase_firestore() {
      return this.documentIdExpression;
   }

   @Override
   public StageArgs args$com_google_firebase_firebase_firestore(UserDataReader userDataReader) {
      // Unlike UpdateStage there is no empty-field shortcut; an empty array is still passed to
      // associateWithoutDuplications.
      Value value = Values.encodeValue(StageKt.associateWithoutDuplications(this.fields, userDataReader));
      return ArrayUtils.toList(new Value[]{value});
   }

   @Override
   public UpsertStage self$com_google_firebase_firebase_firestore(InternalOptions options) {
      // The constructor reapplies buildOptions, so the collection path is added to the new options
      // again.
      return new UpsertStage(this.fields, this.collectionPath, this.documentIdExpression, options);
   }

   @Override
   public String canonicalId$com_google_firebase_firebase_firestore() {
      // Only the collection path appears in the canonical id; fields and the id expression do not.
      return Strings.appendAndFinish(new StringBuilder("upsert("), this.collectionPath, ')');
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UpsertStage)) {
         return false;
      } else {
         return !Arrays.equals(this.fields, ((UpsertStage)other).fields) ? false :
                 (!Objects.equal(this.collectionPath, ((UpsertStage)other).collectionPath) ? false :
                         (!Objects.equal(this.documentIdExpression, ((UpsertStage)other).documentIdExpression) ? false :
                                 Objects.equal(this.getOptions$com_google_firebase_firebase_firestore(),
                                         ((UpsertStage)other).getOptions$com_google_firebase_firebase_firestore())));
      }
   }

   @Override
   public int hashCode() {
      // Combines the same members as equals, in the same order. A null path or id expression
      // contributes 0.
      int result = Arrays.hashCode(this.fields);
      String path = this.collectionPath;
      result = 31 * result + (path != null ? path.hashCode() : 0);
      Expression idExpression = this.documentIdExpression;
      result = 31 * result + (idExpression != null ? idExpression.hashCode() : 0);
      return 31 * result + this.getOptions$com_google_firebase_firebase_firestore().hashCode();
   }

   @Override
   public Pipeline.Stage toProtoStage$com_google_firebase_firebase_firestore(UserDataReader userDataReader) {
      InternalOptions options = this.getOptions$com_google_firebase_firebase_firestore();
      // The document id is added only to the options sent in the proto, not to the stored options,
      // so equals compares the expression separately.
      if (this.documentIdExpression != null) {
         options = options.with$com_google_firebase_firebase_firestore("document_id",
                 this.documentIdExpression.toProto$com_google_firebase_firebase_firestore(userDataReader));
      }

      return Stage.Companion.toProtoStage$com_google_firebase_firebase_firestore(
              this.getName$com_google_firebase_firebase_firestore(),
              this.args$com_google_firebase_firebase_firestore(userDataReader), options, userDataReader);
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private final InternalOptions buildOptions(String collectionPath, InternalOptions options) {
         if (collectionPath != null) {
            // Adds a missing leading slash: "users" becomes "/users", and "/users" is unchanged.
            if (!collectionPath.startsWith("/")) {
               collectionPath = "/" + collectionPath;
            }

            Value.Builder builder = Value.newBuilder();
            builder.setReferenceValue(collectionPath);
            return options.with$com_google_firebase_firebase_firestore("collection", builder.build());
         } else {
            return options;
         }
      }
   }
}
