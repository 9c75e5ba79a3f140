package unnamed;

import com.belvatro.autobinder.ServerManagerServerImpl;
import com.belvatro.coreservice.TempServicesService;
import com.belvatro.coreservice.safe.AdCenterImpl;
import com.belvatro.coreservice.safe.IAdCenter;
import com.belvatro.coreservice.safe.ITrojanCenter;
import com.belvatro.coreservice.safe.TrojanCenterImpl;

/**
 * Registers the shared stores of the service process (virus results, ad results) with the server
 * manager of the tempservices action, where ServerLocator finds them by interface name.
 */
public class ServiceManager {
    public static void init(TempServicesService service) {
        ServerManagerServerImpl server = ServiceBinderHelper.getServerImpl(service,
                "com.belvatro.safe.action.tempservices");
        server.regServer(ITrojanCenter.class.getName(), TrojanCenterImpl.getInstance().asBinder());
        server.regServer(IAdCenter.class.getName(), AdCenterImpl.getInstance(service).asBinder());
    }
}
