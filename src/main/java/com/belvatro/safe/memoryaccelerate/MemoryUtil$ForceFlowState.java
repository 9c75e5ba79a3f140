package com.belvatro.safe.memoryaccelerate;
