package ru.galrivex.texterra.core.nlp.datamodel;

import java.io.Serializable;

public interface IAnnotation extends Serializable {

	public String getAnnotatedText();
	public int getStart();
	public int getEnd();
	public String getText();
	
}
