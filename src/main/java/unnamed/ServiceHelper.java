package unnamed;

import com.belvatro.safe.service.SafeManagerService;

/** Holds the service for the helper classes that reach it through SafeManagerService.getHelper. */
public class ServiceHelper {
	final SafeManagerService service;

	public ServiceHelper(SafeManagerService service) {
		this.service = service;
	}
}
