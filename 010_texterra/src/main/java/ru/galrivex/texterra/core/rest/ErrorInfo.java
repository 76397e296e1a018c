package ru.galrivex.texterra.core.rest;

/**
 * Body of an error answer: a message telling the client what was wrong with its request. Written
 * as JSON, e.g. {"message":"'xx' is not a valid language code."}.
 */
public class ErrorInfo {
	
	/**
	 * This may be null, since it is taken from exception messages.
	 */
	private final String message;
	
	public ErrorInfo(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
