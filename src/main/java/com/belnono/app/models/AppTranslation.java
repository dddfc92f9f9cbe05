/*
 * Realm-stored, Gson-mapped record holding two SourceLanguage values, a list of LanguageLabels and
 * a list of SourceLanguage. Because it extends RealmObject, its lists are RealmLists and the
 * element and field types must themselves be Realm model types. Each field has a getter and a
 * setter that read and write it directly.
 */
package com.belnono.app.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

public class AppTranslation extends RealmObject implements Serializable {
    @Expose
    @SerializedName("sourceLanguage")
    private SourceLanguage sourceLanguage;
    @Expose
    @SerializedName("targetLanguage")
    private SourceLanguage targetLanguage;
    /**
     * When the JSON omits either list key, that list stays null rather than empty, so check before
     * iterating.
     */
    @Expose
    @SerializedName("labelTranslations")
    private RealmList<LanguageLabels> labelTranslations;
    @Expose
    @SerializedName("targetLanguages")
    private RealmList<SourceLanguage> targetLanguages;

    public SourceLanguage getSourceLanguage() {
        return sourceLanguage;
    }

    public void setSourceLanguage(SourceLanguage sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
    }

    public SourceLanguage getTargetLanguage() {
        return targetLanguage;
    }

    public void setTargetLanguage(SourceLanguage targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public RealmList<LanguageLabels> getLabelTranslations() {
        return labelTranslations;
    }

    public void setLabelTranslations(RealmList<LanguageLabels> labelTranslations) {
        this.labelTranslations = labelTranslations;
    }

    public RealmList<SourceLanguage> getTargetLanguages() {
        return targetLanguages;
    }

    public void setTargetLanguages(RealmList<SourceLanguage> targetLanguages) {
        this.targetLanguages = targetLanguages;
    }
}
