package ru.galrivex.texterra.core.rest;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;

import org.apache.log4j.Logger;

/**
 * Logs every exception that escapes a resource and turns it into an answer: a
 * WebApplicationException keeps its own response, an IllegalArgumentException becomes 400 with an
 * ErrorInfo body, anything else becomes 500 with an ErrorInfo body (its message, never a stack
 * trace).
 */
public class LoggingExceptionMapper implements ExceptionMapper<Throwable> {
	
	private static final Logger logger = Logger.getLogger(LoggingExceptionMapper.class);

	@Override
	public Response toResponse(Throwable exception) {
		if (exception instanceof WebApplicationException) {
			// Responses built on purpose (400 with ErrorInfo, 404 from a failed parameter) are
			// passed on as they are.
			logger.warn(exception.getMessage(), exception);
			return ((WebApplicationException) exception).getResponse();
		}
		// Subclasses such as NumberFormatException also become 400.
		if (exception instanceof IllegalArgumentException) {
			// Client errors are logged at warn; everything else below is logged at error.
			logger.warn(exception.getMessage(), exception);
			// The type is set so the ErrorInfo goes to the JSON writer whatever the client accepts.
			return Response.status(Response.Status.BAD_REQUEST)
					.entity(new ErrorInfo(exception.getMessage()))
					.type(MediaType.APPLICATION_JSON)
					.build();
		}
		// This also catches Errors, since the mapper handles every Throwable. A null message gives
		// an ErrorInfo with no message.
		logger.error(exception.getMessage(), exception);
		return Response.status(Response.Status.INTERNAL_SERVER_ERROR)
				.entity(new ErrorInfo(exception.getMessage()))
				.type(MediaType.APPLICATION_JSON)
				.build();
	}
}
